package com.talnovex.milo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that ImageLoader fills: it crops its picture to fill its bounds.
 */
public class CamdyImageView extends AppCompatImageView {
    public CamdyImageView(Context context) {
        this(context, null);
    }

    public CamdyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
