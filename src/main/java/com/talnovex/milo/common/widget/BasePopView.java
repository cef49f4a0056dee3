/*
 * Inflates the subclass's layout in the constructor and then calls afterInject on it. Both run
 * before any subclass field initialiser or constructor body, so these hooks must not rely on
 * subclass fields. Any field they set that has an initialiser is reset afterwards.
 */
package com.talnovex.milo.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A full-screen popup over the activity it was made for, showing the layout getLayoutId() names.
 */
public abstract class BasePopView extends PopupWindow implements View.OnClickListener {
    protected Context mContext;
    protected View mRootView;

    public BasePopView(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mRootView);
        // Focusable lets the popup take key input, so the back key closes it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        afterInject(mRootView);
    }

    protected abstract int getLayoutId();

    protected void afterInject(View contentView) {
    }

    /** Shows the popup at the bottom of its activity's window. */
    public void show() {
        // mContext must be an Activity, because any other context fails this cast.
        showAtLocation(((Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void dismiss(boolean animate) {
        dismiss();
    }

    @Override
    public void onClick(View v) {
    }
}
