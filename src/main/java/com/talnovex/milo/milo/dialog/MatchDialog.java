/*
 * Shows a non-cancelable two-button dialog with two avatars and a message. Construction inflates
 * the layout and wires the clicks, and the builder-style setters and loadAvatars return the dialog
 * so calls can be chained. show and dismiss add a 200 ms scale-and-fade. The real window dismissal
 * waits for the fade-out to end, with a flag folding overlapping dismiss calls into one. Confirm
 * only calls its listener, while cancel dismisses first and then calls its listener.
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
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.common.user.UserManager;
import com.talnovex.milo.common.widget.RadiusImageView;
import com.talnovex.milo.milo.R;

public class MatchDialog extends Dialog implements View.OnClickListener {

    /**
     * The inner card that the scale animations run on; mContentView, the whole inflated layout,
     * gets the fade.
     */
    private View dialogView;
    TextView contentText;
    TextView ensureText;
    TextView cancelText;

    private EnsureListener ensureListener;
    private CancelListener cancelListener;

    public void setEnsureListener(EnsureListener ensureListener) {
        this.ensureListener = ensureListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public MatchDialog(@NonNull Context context) {
        super(context);
        // Every constructor ends in init, so the views exist before any setter is called.
        init();
    }

    public MatchDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected MatchDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public RadiusImageView mineAvatar;
    public RadiusImageView anchorAvatar;

    private void init() {
        // Inflated without a parent and passed to setContentView; the transparent window
        // background lets the layout's own shape show.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.match_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps don't close the dialog; only the cancel button or a
        // dismiss call does.
        setCancelable(false);
        // findviewByid
        dialogView = mContentView.findViewById(R.id.ll_dialog);
        contentText = mContentView.findViewById(R.id.tv_content);
        ensureText = mContentView.findViewById(R.id.tv_ensure);
        cancelText = mContentView.findViewById(R.id.tv_cancel);

        ensureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        // These two views are looked up through the dialog rather than mContentView, which works
        // only because setContentView ran above.
        mineAvatar = findViewById(R.id.iv_avatar_mine);
        anchorAvatar = findViewById(R.id.iv_avatar_anchor);

    }

    /**
     * The remote URL fills the other avatar, and the own avatar comes from the stored user's
     * headImg. A registered user must therefore be stored before this is called.
     */
    public MatchDialog loadAvatars(String remoteAvatar) {
        ImageLoader.loadImage(anchorAvatar, remoteAvatar);
        ImageLoader.loadImage(mineAvatar, UserManager.getRegisterBean(getContext()).userInfo.headImg);
        return this;
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickUtils reports as too quick a repeat are dropped before any listener runs.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // Confirm leaves the dialog open, so its listener must dismiss it if wanted. Cancel starts
        // the dismissal first, so its listener runs while the fade-out plays.
        if (view.equals(ensureText)) {
            if (ensureListener != null) {
                ensureListener.onClick();
            }
        } else if (view.equals(cancelText)) {
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick();
            }
        }
    }

    private View mContentView;

    @Override
    public void show() {
        // The dialog is not shown if it is already visible or the host activity is finishing.
        if (isShowing() || getContext() instanceof Activity &&
                ((Activity) getContext()).isFinishing()) {
            return;
        }
        // isDestroyed exists only from API 17, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                return;
            }
        }
        super.show();
        // The card grows from 80% to full size around its centre over 200 ms while the whole
        // content fades in.
        ScaleAnimation inAnim = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        inAnim.setDuration(200);
        dialogView.startAnimation(inAnim);
        AlphaAnimation alphaAnimationIn = new AlphaAnimation(0, 1);
        alphaAnimationIn.setDuration(200);
        mContentView.startAnimation(alphaAnimationIn);
    }

    @Override
    public void dismiss() {
        // Every dismiss, including the one from the cancel button, goes through the animated path.
        dismiss(null);
    }

    /**
     * Set while the fade-out runs, so further dismiss calls in those 200 ms return at once, and
     * their followUp never runs.
     */
    private boolean isDismissing;

    public void dismiss(final Runnable followUp) {
        if (isDismissing) {
            return;
        }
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
                // The flag is cleared and the window closed only when the fade ends; followUp then
                // runs with the dialog already gone.
                isDismissing = false;
                MatchDialog.super.dismiss();
                if (followUp != null) {
                    followUp.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * The two button setters check for null; setContentText does not, and it also forces the
     * message visible.
     */
    public MatchDialog setEnsureText(String ensure) {
        if (ensureText != null) {
            ensureText.setText(ensure);
        }
        return this;
    }

    public MatchDialog setCancelText(String cancel) {
        if (cancelText != null) {
            cancelText.setText(cancel);
        }
        return this;
    }

    public MatchDialog setContentText(String content) {
        contentText.setText(content);
        contentText.setVisibility(View.VISIBLE);
        return this;
    }

    public interface EnsureListener {
        void onClick();
    }

    public interface CancelListener {
        void onClick();
    }
}
