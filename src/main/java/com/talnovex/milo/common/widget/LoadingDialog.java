/*
 * Shows one shared loading dialog: untitled, transparent, undimmed and not cancelable, with an
 * image that spins continuously. getInstance keeps a single static instance and replaces it only
 * when its owner activity is finishing or destroyed. onCreate builds the window and the rotation,
 * and onStart restarts the spin each time the dialog becomes visible. hide dismisses the window
 * and clears the static reference, so the next getInstance builds a fresh dialog. show refuses to
 * attach to an owner activity that is going away.
 */
package com.talnovex.milo.common.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.talnovex.milo.common.R;

/**
 * 加载对话框
 */
public class LoadingDialog extends Dialog {
    private ImageView loadingImage;

    /**
     * Shared by all callers of getInstance and reset to null only in hide().
     */
    private static LoadingDialog instance;
    private AnimationSet animationSet;

    /**
     * The context is used only when no instance exists. Later callers get the dialog bound to the
     * first caller's context until hide() clears it, or until that activity finishes.
     */
    public static LoadingDialog getInstance(Context context) {
        Activity owner = instance == null ? null : instance.getOwnerActivity();
        // A dialog built from a non-Activity context has no owner, so owner is null here and the
        // cached instance is reused.
        if (instance == null || owner != null && (owner.isFinishing() || owner.isDestroyed())) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    private LoadingDialog(@NonNull Context context) {
        super(context);
        if (context instanceof Activity) {
            // Records the owner so getInstance and show can check whether it is finishing or
            // destroyed; other contexts leave the owner null and skip those checks.
            setOwnerActivity((Activity) context);
        }
    }

    private LoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    private LoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature has to run before setContentView below, or the framework throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // With a transparent background and zero dim, the screen behind stays fully visible around
        // the spinner.
        getWindow().setDimAmount(0);
        setContentView(R.layout.loading_view_layout);
        // Back presses and outside touches do not close it; only hide() or dismiss() do.
        setCancelable(false);
        loadingImage = (ImageView) findViewById(R.id.ivLoading);
        initAnimation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // animationSet is built in onCreate, which runs before the first onStart, so it is set
        // here.
        loadingImage.startAnimation(animationSet);
    }

    @Override
    public void hide() {
        super.hide();
        // super.hide() only makes the window invisible; dismiss removes it, and any exception from
        // that is swallowed so the reset below still runs.
        if (instance != null && isShowing()) {
            try {
                if (isShowing())
                    dismiss();
            } catch (Exception e) {

            }
        }
        // Cleared even if dismiss failed, so the next getInstance creates a new dialog.
        instance = null;
    }

    @Override
    public void show() {
        //检测activity是否正在被销毁或主动关闭，避免发生WindowLeaked异常
        Context context = getOwnerActivity();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        super.show();
    }


    private void initAnimation() {
        animationSet = new AnimationSet(true);
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // It repeats forever: one turn every 1500 ms around the image centre.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setStartOffset(0);
        rotateAnimation.setDuration(1500);
        // The set shares its interpolator with its children, so the linear curve gives the
        // rotation a constant speed.
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.addAnimation(rotateAnimation);
    }
}
