/*
 * Shows a dialog that cannot be cancelled, with a room's cover image, its nickname and a round
 * progress bar that counts from 0 to 100 and then closes the dialog. show fades the content in and
 * starts the count. A handler message adds one step every 20 ms until the bar reaches 100, and
 * then dismiss fades the content out and closes the window when the fade ends. Only the
 * constructor that takes a room fills in the image and the name.
 */
package com.talnovex.milo.milo.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.milo.milo.home.data.MiloRoomBean;
import com.talnovex.milo.milo.widget.other.RoundnessProgressBar;

public class RoomProgressDialog extends Dialog implements View.OnClickListener {

    public ImageView headImage;
    public TextView mTvNickName;
    private RoundnessProgressBar progressBar;
    /**
     * Set before init in the room constructor so that init can fill the header; the other
     * constructors leave it null.
     */
    private MiloRoomBean room;

    public RoomProgressDialog(@NonNull Context context, MiloRoomBean bean) {
        super(context);
        room = bean;
        init();
    }

    View mContentView;

    public RoomProgressDialog(@NonNull Context context, int theme) {
        super(context, theme);
        init();
    }

    protected RoomProgressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_like, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps cannot close it; it ends when the count reaches 100 or
        // when dismiss is called.
        setCancelable(false);
        progressBar = (RoundnessProgressBar) mContentView.findViewById(R.id.progress);
        headImage = (ImageView) mContentView.findViewById(R.id.iv_head);

        mTvNickName = (TextView) mContentView.findViewById(R.id.tv_nickname);
        if (room != null) {
            // The head image shows the room's cover, not its headImg.
            ImageLoader.loadImage(headImage, room.cover);
            mTvNickName.setText(room.nickName);
        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void show() {
        // Returns early when the dialog is already showing or its activity is finishing or
        // destroyed. In those cases no count starts.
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
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);

        // The count starts only after the window has actually appeared.
        startProgress();
    }

    /**
     * Every progress step uses this one message code, which lets startProgress cancel an earlier
     * run with a single removeMessages call.
     */
    private static final int MSG_PROGRESS_UPDATE = 0x110;
    private boolean isDismissing;

    public void startProgress() {
        // Makes the bar visible, resets it to 0 and posts the first step at once, with no delay.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // A run left over from an earlier showing stops, so only this one counts.
        mHandler.removeMessages(MSG_PROGRESS_UPDATE);
        mHandler.sendEmptyMessage(MSG_PROGRESS_UPDATE);
    }

    /**
     * Created on the thread that builds the dialog, so each step touches the bar on that thread's
     * looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS_UPDATE:
                    int progress = progressBar.getProgress();
                    progressBar.setProgress(progress);
                    // Each step adds one; for example, a bar reading 41 is set to 42.
                    progressBar.setProgress(++progress);
                    // The first step runs at once and each later one waits 20 ms, so reaching 100
                    // takes 99 delays, about 1.98 s at least.
                    if (progressBar.getProgress() < 100) {
                        mHandler.sendEmptyMessageDelayed(MSG_PROGRESS_UPDATE, 20);
                    } else {
                        // This dismiss goes through the fade, so the window closes 200 ms after
                        // the bar fills.
                        dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    public void dismiss() {
        // Sends every dismiss through the animated path.
        dismiss(null);
    }

    /**
     * isDismissing blocks a second fade-out while one is running. The real dismiss happens when
     * the 200 ms fade ends; a dialog not on screen has no fade to wait for.
     */
    public void dismiss(final Runnable runnable) {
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

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before closing, so a dialog that is shown again can run its exit again.
                isDismissing = false;
                // Goes straight to Dialog.dismiss, because dismiss() would enter dismiss(null)
                // again and start another fade.
                RoomProgressDialog.super.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }


    public interface ActionCallback {
        void onClick();
    }

    public interface ClickCallback {
        void onClick();
    }

}
