/*
 * Shows a non-cancelable message dialog with content text and a single confirm button, using 200
 * ms scale-and-fade animations on show and dismiss. Callers chain setEnsureText and showContent,
 * register a ConfirmListener, then call show. Tapping the button starts the animated dismiss and
 * calls the listener straight away, without waiting for the close animation to finish.
 * isDismissing makes further dismiss calls return while that animation is running.
 */
package com.talnovex.milo.milo.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.milo.R;

public class FreeCallDialog extends Dialog implements View.OnClickListener{
    private View mContentView;
    private View dialogView;
    private boolean isDismissing;
    TextView ensureButton;

    TextView contentText;
    public FreeCallDialog(@NonNull Context context) {
        super(context);
        // Only this constructor catches exceptions from init; the dialog is still built, with
        // whichever fields init reached.
        try {
            init();
        } catch (Exception e) {
        }

    }

    public FreeCallDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected FreeCallDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init(){
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.freecall_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches do not close it; the confirm button is the only way
        // out.
        setCancelable(false);
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        contentText = mContentView.findViewById(R.id.tv_content);
        ensureButton = mContentView.findViewById(R.id.tv_ensure);
        // The dialog itself handles the click and onClick checks which view was tapped.
        ensureButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are ignored, so the listener does not fire
        // twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        if (v.equals(ensureButton)){
            // The listener runs while the exit animation is starting; work that must wait until
            // the window is gone belongs in dismiss(Runnable).
            dismiss();
            if (confirmListener != null){
                confirmListener.onClick();
            }
        }
    }

    @Override
    public void show() {
        // Shows only if not already showing and, for an Activity context, that activity is neither
        // finishing nor, from API 17, destroyed.
        if (!isShowing() && (!(getContext() instanceof Activity) || !((Activity)getContext()).isFinishing())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && getContext() instanceof Activity && ((Activity)getContext()).isDestroyed())
                return;

            super.show();
            ScaleAnimation scaleAnimationEnter = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationEnter.setDuration(200);
            // Card scales from 80% to full size around its centre while the content fades in, both
            // over 200 ms.
            dialogView.startAnimation(scaleAnimationEnter);

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
            alphaAnimation.setDuration(200);
            mContentView.startAnimation(alphaAnimation);
        }

    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    public void dismiss(final Runnable callback) {
        // Repeated calls during the exit animation return here, and their callbacks are never run.
        if (isDismissing) {
            return;
        }

        isDismissing = true;
        ScaleAnimation scaleAnimationExit = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationExit.setDuration(200);
        dialogView.startAnimation(scaleAnimationExit);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        // The framework dismiss and the callback wait for the 200 ms fade to end.
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls the superclass directly so the overridden dismiss is not entered again.
                FreeCallDialog.super.dismiss();
                if (callback != null) {
                    callback.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public FreeCallDialog setEnsureText(String ensureText){
        // ensureButton is null when init failed in the one-argument constructor.
        if (ensureButton != null){
            ensureButton.setText(ensureText);
        }
        return this;
    }

    public FreeCallDialog showContent(String content){
        // contentText is set by init.
        contentText.setText(content);
        // Set to VISIBLE here, so the content view is shown only once text has been supplied.
        contentText.setVisibility(View.VISIBLE);
        return this;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    private CancelListener cancelListener;
    private ConfirmListener confirmListener;
    /**
     * Called with no arguments when the confirm button is tapped.
     */
    public interface ConfirmListener {
        void onClick();
    }
    public interface CancelListener {
        void onClick();
    }
}
