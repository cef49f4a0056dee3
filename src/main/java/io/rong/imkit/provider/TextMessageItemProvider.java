/*
 * Text-row provider for TextMessage that shows the message's content string as it is.
 */
package io.rong.imkit.provider;

import io.rong.message.TextMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A text message.
 */
@ProviderTag(messageContent = TextMessage.class)
public class TextMessageItemProvider extends TextContentProvider<TextMessage> {
    @Override
    public CharSequence getContentSummary(TextMessage data) {
        return data.getContent();
    }
}
