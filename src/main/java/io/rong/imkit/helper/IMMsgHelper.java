/*
 * Routes each incoming IM message. onReceived offers it to RongCustomMessageManager first and
 * stops if that returns true. Otherwise a pop-up appears only when all of these hold: the content
 * class has a registered template, an activity is on top, the message was sent at or after
 * connectTime, and its conversation is not the one on screen.
 */
package io.rong.imkit.helper;

import android.app.Activity;
import android.net.Uri;

import com.talnovex.milo.common.ActivityStack;

import io.rong.imkit.RongIM;
import io.rong.imkit.rongim.ConversationActivity;
import io.rong.imkit.unuiprovider.RongCustomMessageManager;
import io.rong.imkit.widget.RobotMessagePushWindow;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * What happens to a message that arrives: a signal goes to its provider; a line of a conversation
 * sent since the IM connected pops up over the app, unless that conversation is open.
 */
public class IMMsgHelper {

    @SuppressWarnings("unchecked")
    public static void onReceived(Message message, long connectTime) {
        if (RongCustomMessageManager.dispatch(message)) {
            return;
        }
        IContainerItemProvider.MessageProvider template = RongIM.getInstance().getMessageTemplate(message.getContent().getClass());
        Activity top = ActivityStack.getInstance().getTopActivity();
        // With connectTime 1000, a message sent at 999 is skipped and one sent at 1000 passes.
        if (template == null || top == null || message.getSentTime() < connectTime || isOpen(top, message.getTargetId())) {
            return;
        }
        UserInfo sender = RongIM.getInstance().getUserInfo(message.getSenderUserId());
        if (sender == null) {
            // With no cached profile, the sender id serves as both id and name, with no portrait.
            sender = new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
        }
        RobotMessagePushWindow.getInstance().showPushWindow(sender, String.valueOf(template.getContentSummary(message.getContent())));
    }

    /**
     * Open means the top activity is a ConversationActivity whose data URI has the same targetId
     * query parameter that activity reads; a missing URI counts as not open.
     */
    private static boolean isOpen(Activity top, String targetId) {
        Uri data = top.getIntent().getData();
        return top instanceof ConversationActivity && data != null && targetId.equals(data.getQueryParameter("targetId"));
    }
}
