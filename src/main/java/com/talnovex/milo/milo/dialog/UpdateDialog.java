/*
 * Shows a non-cancelable update prompt in one of two modes chosen at construction. Forced mode
 * shows only the must-update button; optional mode shows a small update button and a skip button.
 * Both update buttons go to UpdateListener and skip goes to SkipListener, and none of these clicks
 * dismisses the dialog. show and dismiss play the same 200 ms scale-and-fade as the other dialogs
 * here. The window closes only when the fade-out ends, and a flag folds repeated dismiss calls
 * into one.
 */
package com.talnovex.milo.milo.dialog;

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
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.milo.R;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private View dialogView;
    public TextView skipText;
    public View skipBackground;
    public TextView smallUpdateText;
    public TextView mustUpdateText;

    private UpdateListener updateListener;
    private SkipListener skipListener;

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public void setSkipListener(SkipListener skipListener) {
        this.skipListener = skipListener;
    }

    public UpdateDialog(@NonNull Context context, boolean update) {
        super(context);
        // mustUpdate must be set before init, because init reads it to choose which buttons show.
        mustUpdate = update;
        init();
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // This constructor and the protected one leave mustUpdate false, which gives the optional
        // layout.
        init();
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * Read only in init, so changing it afterwards does not switch the visible buttons.
     */
    boolean mustUpdate;

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_update, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        // findviewByid
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        skipText = mContentView.findViewById(R.id.tv_skip);
        skipBackground = mContentView.findViewById(R.id.tv_skip_bg);
        smallUpdateText = mContentView.findViewById(R.id.tv_update_small);
        mustUpdateText = mContentView.findViewById(R.id.tv_mustupdate);
        // Forced mode hides the small update and skip controls; INVISIBLE rather than GONE keeps
        // their space in the layout.
        if (mustUpdate) {
            smallUpdateText.setVisibility(View.INVISIBLE);
            skipBackground.setVisibility(View.INVISIBLE);
            skipText.setVisibility(View.INVISIBLE);
            mustUpdateText.setVisibility(View.VISIBLE);
        } else {
            smallUpdateText.setVisibility(View.VISIBLE);
            skipBackground.setVisibility(View.VISIBLE);
            skipText.setVisibility(View.VISIBLE);
            mustUpdateText.setVisibility(View.INVISIBLE);
        }
        // skipBackground gets no click listener; taps register on the skip text only.
        mustUpdateText.setOnClickListener(this);
        skipText.setOnClickListener(this);
        smallUpdateText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils judges too quick a repeat are dropped before any listener runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Both update buttons share one listener, and the dialog stays open after either click.
        if (view.equals(smallUpdateText)||view.equals(mustUpdateText)) {
            if (updateListener != null) {
                updateListener.onClick();
            }
        }
        else if (view.equals(skipText)) {
            if (skipListener != null) {
                skipListener.onClick();
            }
        }
    }

    private View mContentView;

    @Override
    public void show() {
        // Skips showing if the dialog is already visible or the host activity is finishing; the
        // destroyed check below needs API 17 or later.
        if (isShowing() || getContext() instanceof Activity &&
                ((Activity) getContext()).isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                return;
            }
        }
        super.show();
        // The card scales from 80% to full size about its centre while the whole content fades in,
        // both over 200 ms.
        ScaleAnimation inAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnim.setDuration(200);
        dialogView.startAnimation(inAnim);
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
        alphaAnimationIn.setDuration(200);
        mContentView.startAnimation(alphaAnimationIn);
    }

    @Override
    public void dismiss() {
        // Routes every dismiss through the animated path.
        dismiss(null);
    }

    private boolean isDismissing;

    public void dismiss(final Runnable followUp) {
        if (isDismissing) {
            return;
        }
        // While this flag is set, calls made during the 200 ms fade-out return at once, and their
        // followUp never runs.
        isDismissing = true;
        ScaleAnimation outAnim = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        outAnim.setDuration(200);
        dialogView.startAnimation(outAnim);
        AlphaAnimation alphaAnimationOut = new AlphaAnimation(1, 0);
        alphaAnimationOut.setDuration(200);
        mContentView.startAnimation(alphaAnimationOut);
        alphaAnimationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The flag is cleared and the window closed only once the fade ends; followUp then
                // runs after the dialog is gone.
                isDismissing = false;
                UpdateDialog.super.dismiss();
                if (followUp != null) {
                    followUp.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface UpdateListener {
        void onClick();
    }

    public interface SkipListener {
        void onClick();
    }
}
