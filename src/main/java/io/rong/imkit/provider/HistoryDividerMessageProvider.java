/*
 * Centered text row for HistoryDividerMessage that shows the divider's own content string,
 * unchanged, both as summary and as row text.
 */
package io.rong.imkit.provider;

import io.rong.message.HistoryDividerMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * The line above the new messages.
 */
@ProviderTag(messageContent = HistoryDividerMessage.class, centerInHorizontal = true)
public class HistoryDividerMessageProvider extends TextContentProvider<HistoryDividerMessage> {
    @Override
    public CharSequence getContentSummary(HistoryDividerMessage data) {
        return data.getContent();
    }
}
