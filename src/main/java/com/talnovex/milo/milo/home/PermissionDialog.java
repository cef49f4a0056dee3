/*
 * Shows a dialog with a transparent window background. Its box scales up with an overshoot while
 * the content fades in, and an analytics view event is sent each time the dialog appears. A tap on
 * the confirm text calls the confirm callback unless it counts as a fast repeat click. Closing
 * plays the reverse animation and dismisses the window only when the fade ends, then runs an
 * optional follow-up action.
 */
package com.talnovex.milo.milo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.common.analytics.BehaviorTracker;
import com.talnovex.milo.milo.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    /**
     * The box that scales in show and in dismiss; the whole content view fades separately.
     */
    private View container;
    TextView tvConfirm;

    private ConfirmCallback confirmListener;
    private CancelCallback cancelListener;

    /**
     * Every constructor calls init, so the views and the confirm click handler exist however the
     * dialog is built.
     */
    public PermissionDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private View mContentView;

    public PermissionDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    protected PermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dateu_permission_dialog, null, false);
        setContentView(mContentView);
        // The transparent window background means only the inflated layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        container = mContentView.findViewById(R.id.ll_dialog);
        tvConfirm = (TextView) mContentView.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
    }

    public void setConfirmListener(ConfirmCallback confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped. Only the confirm view triggers the
        // callback, and with no callback set a tap does nothing.
        if (ClickUtils.isFastDoubleClick()) return;
        if (v.equals(tvConfirm)) {
            if (confirmListener != null) {
                confirmListener.onClick();
            }
        }
    }


    @Override
    public void show() {
        // show does nothing when the dialog is already up, or when its activity is finishing or
        // destroyed. isDestroyed is only checked from API 17, where it first exists.
        if (isShowing()) {
            return;
        }
        if (getContext() instanceof Activity && (((Activity) getContext()).isFinishing())) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                return;
            }
        }
        super.show();
        // Scales from 80% to full size around the box centre over 200 ms. The overshoot curve
        // briefly passes 100% before it settles.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        container.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        // The view event is sent only after the window really shows, so the early returns above
        // send nothing.
        BehaviorTracker.getInstance().onKVEvent(getContext(), "Milo_permission_view", null);
    }

    /**
     * True from the start of the exit animation until its fade ends.
     */
    private boolean isDismissing;

    @Override
    public void dismiss() {
        // The plain dismiss also animates, because it goes through dismiss(null).
        dismiss(null);
    }

    /**
     * isDismissing blocks overlapping exits. The box scales down with an anticipate curve while
     * content fades, and the window closes only when the fade ends. A dialog not on screen has
     * no fade to wait for.
     */
    public void dismiss(final Runnable runnable) {
        // A second call during the exit returns without running its runnable, so only the first
        // caller's action runs.
        if (isDismissing) {
            return;
        }
        if (!isShowing()) {
            super.dismiss();
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        // The anticipate curve pulls the box slightly outward before it shrinks to 80%.
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        container.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss directly, because calling dismiss() here would go back
                // through dismiss(null) and start a new exit animation.
                PermissionDialog.super.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    public interface CancelCallback {
        void onClick();
    }

    public interface ConfirmCallback {
        void onClick();
    }

}
