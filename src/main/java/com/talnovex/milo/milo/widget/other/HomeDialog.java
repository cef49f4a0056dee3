/*
 * A modal card with an optional logo, title, message and two buttons, which scales and fades in
 * when shown and out when closed. Each constructor runs init, which binds the views and routes
 * both button taps to onClick. The setters fill in content and make each view visible, and
 * setStartButton and setEndButton store the callbacks that onClick invokes. Closing is animated:
 * dismiss(Runnable) plays the exit animation and calls the platform dismiss only once the fade
 * ends, with isDismissing set for the whole animation so that repeated calls are ignored.
 */
package com.talnovex.milo.milo.widget.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quvideo.vivashow.library.commonutils.ClickUtils;
import com.talnovex.milo.milo.R;

public class HomeDialog extends Dialog implements View.OnClickListener {

    TextView titleView;
    TextView descView;
    TextView startButton;
    TextView endButton;
    ImageView logoView;
    private View mContentView;
    private View dialogLayout;

    private boolean isDismissing;
    private StartClickListener startListener;
    private EndClickListener endListener;

    /**
     * Sets the label, shows the button and stores the callback. The callback is stored even if the
     * button view is missing. Taps on the button do not close the dialog, so the callback must
     * call dismiss itself if the dialog should close.
     */
    public void setStartButton(int startRes, StartClickListener listener) {
        if (startButton != null) {
            startButton.setText(startRes);
            startButton.setVisibility(View.VISIBLE);
        }
        startListener = listener;
    }

    public void setEndButton(int endRes, EndClickListener listener) {
        if (endButton != null) {
            endButton.setText(endRes);
            endButton.setVisibility(View.VISIBLE);
        }
        endListener = listener;
    }

    public HomeDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public HomeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected HomeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout is inflated with no parent. The transparent window background below leaves
        // only the layout's own drawing visible while it scales.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.home_dialog, null, false);
        setContentView(mContentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and outside taps do not close the dialog, so it closes only through an
        // explicit dismiss call.
        setCancelable(false);
        dialogLayout = mContentView.findViewById(R.id.ll_dialog);
        logoView = mContentView.findViewById(R.id.dialog_logo);
        titleView = mContentView.findViewById(R.id.dialog_title);
        descView = mContentView.findViewById(R.id.dialog_des);
        startButton = mContentView.findViewById(R.id.dialog_button_start);
        endButton = mContentView.findViewById(R.id.dialog_button_end);

        // Both buttons share one listener, and onClick tells them apart by comparing views.
        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setMessage(String title) {
        descView.setText(title);
        descView.setVisibility(View.VISIBLE);
    }

    public void setMessage(Spanned title) {
        descView.setText(title);
        descView.setVisibility(View.VISIBLE);
    }

    public void setMessageRes(int titleRes) {
        descView.setText(titleRes);
        descView.setVisibility(View.VISIBLE);
    }

    /**
     * The logo takes the title's place by hiding it. Calling setTitle afterwards shows the title
     * again, so the order of these calls decides what appears.
     */
    public void setLogo(int logoId) {
        logoView.setImageResource(logoId);
        logoView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View view) {
        // A second tap that arrives too soon after the previous one is dropped, so a callback
        // fires once per burst of taps.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        if (view.equals(startButton)) {
            if (startListener != null) {
                startListener.onClick();
            }
        } else if (view.equals(endButton)) {
            if (endListener != null) {
                endListener.onClick();
            }
        }
    }

    @Override
    public void show() {
        // Because && binds tighter than ||, this returns if the dialog is already showing, or if
        // the context is an Activity that is finishing. Attaching a window to a finishing activity
        // would fail.
        if (isShowing() || getContext() instanceof Activity && ((Activity) getContext()).isFinishing()) {
            return;
        }
        // Activity.isDestroyed exists only from API 17 onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        super.show();
        // The inner layout grows from 80% to 100% about its centre and briefly overshoots full
        // size. At the same time, the whole content view fades in over the same 200 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new OvershootInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
    }

    @Override
    public void dismiss() {
        dismiss(null);
    }

    /**
     * The flag is cleared only when the fade ends. A second call made during the animation neither
     * restarts the animation nor queues its Runnable.
     */
    public void dismiss(final Runnable onEnd) {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setInterpolator(new AnticipateInterpolator());
        dialogLayout.startAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0);
        alphaAnimation.setDuration(200);
        mContentView.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isDismissing = false;
                // Calls Dialog.dismiss directly; calling the overridden dismiss here would
                // re-enter the animated path. onEnd runs after the window is removed.
                HomeDialog.super.dismiss();
                if (onEnd != null) {
                    onEnd.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public interface StartClickListener {
        void onClick();
    }


    public interface EndClickListener {
        void onClick();
    }

    /**
     * Changes only the label, leaving the button's visibility and callback as they were.
     */
    public void setStartButtonText(String textStr) {
        if (startButton != null) {
            startButton.setText(textStr);
        }
    }
}
