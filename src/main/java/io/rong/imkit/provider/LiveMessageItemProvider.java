/*
 * Text-row provider for LiveMessage that uses the message's content string as both row text and
 * summary.
 */
package io.rong.imkit.provider;

import io.rong.imkit.custommessage.LiveMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A line about a call.
 */
@ProviderTag(messageContent = LiveMessage.class)
public class LiveMessageItemProvider extends TextContentProvider<LiveMessage> {
    @Override
    public CharSequence getContentSummary(LiveMessage data) {
        return data.getContent();
    }
}
