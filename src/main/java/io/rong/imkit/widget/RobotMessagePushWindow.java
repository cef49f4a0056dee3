/*
 * Shows one banner at a time at the top of the current top activity, replacing any banner already
 * up, and dismisses it after SHOW_MILLIS or on a tap. A single instance holds the state: window is
 * the banner on screen, and the handler's pending callbacks are its dismiss timer.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnovex.milo.common.ActivityStack;
import com.talnovex.milo.common.utils.ImageLoader;
import com.talnovex.milo.milo.R;
import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import io.rong.imlib.model.UserInfo;

/**
 * A new message popping up at the top of the screen for a few seconds: who sent it and what.
 * Tapping it opens the conversation.
 */
public class RobotMessagePushWindow {
    private static final long SHOW_MILLIS = 3000;
    private static final RobotMessagePushWindow INSTANCE = new RobotMessagePushWindow();
    /**
     * Bound to the main looper, so the timed dismiss runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow window;

    public static RobotMessagePushWindow getInstance() {
        return INSTANCE;
    }

    public void showPushWindow(final UserInfo userInfo, String content) {
        final Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Removes the earlier banner and its timer first, so an older timer cannot close this new
        // banner early.
        dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.im_push_window, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(userInfo.getName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        if (userInfo.getPortraitUri() != null) {
            ImageLoader.loadImage((ImageView) view.findViewById(R.id.iv_avatar), userInfo.getPortraitUri().toString());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Uses the activity captured when the banner was shown, even if another activity
                // is on top by the time of the tap.
                ServiceLocator.getService(IRongIMService.class).startConversation(activity, userInfo.getUserId(), userInfo.getName());
            }
        });
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        handler.postDelayed(this::dismiss, SHOW_MILLIS);
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    private void dismiss() {
        // Clears every pending callback on this handler, the auto-dismiss timer included, so a
        // manual dismiss leaves no timer behind.
        handler.removeCallbacksAndMessages(null);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        window = null;
    }
}
