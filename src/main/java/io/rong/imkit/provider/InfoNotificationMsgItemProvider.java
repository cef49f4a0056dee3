/*
 * Centered text row for InformationNotificationMessage whose text is the notice's message string,
 * passed unchanged through TextContentProvider.
 */
package io.rong.imkit.provider;

import io.rong.message.InformationNotificationMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A notice in the middle of the conversation.
 */
@ProviderTag(messageContent = InformationNotificationMessage.class, centerInHorizontal = true)
public class InfoNotificationMsgItemProvider extends TextContentProvider<InformationNotificationMessage> {
    @Override
    public CharSequence getContentSummary(InformationNotificationMessage data) {
        return data.getMessage();
    }
}
