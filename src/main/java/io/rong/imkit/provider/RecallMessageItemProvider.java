/*
 * Centered text row for RecallNotificationMessage. The im_recall format receives the operator's
 * display name, looked up in the IM's cached profiles by name().
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A message that was taken back, and by whom.
 */
@ProviderTag(messageContent = RecallNotificationMessage.class, centerInHorizontal = true)
public class RecallMessageItemProvider extends TextContentProvider<RecallNotificationMessage> {
    private static String name(String userId) {
        UserInfo info = RongIM.getInstance().getUserInfo(userId);
        // Without a cached profile, the raw operator id is used in place of a name.
        return info == null ? userId : info.getName();
    }

    @Override
    public CharSequence getContentSummary(RecallNotificationMessage data) {
        return AppContext.getContext().getString(R.string.im_recall, name(data.getOperatorId()));
    }
}
