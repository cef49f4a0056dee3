/*
 * Adds nothing to SimpleDraweeView, so ImageLoader takes the drawee branch for it and the drawee's
 * layout attributes still apply.
 */
package com.talnovex.milo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The app's Fresco image view, filled by ImageLoader.
 */
public class CamdyImageView extends SimpleDraweeView {
    public CamdyImageView(Context context) {
        super(context);
    }

    public CamdyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
