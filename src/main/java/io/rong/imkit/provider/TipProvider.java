/*
 * Centered text row for TipMessage whose text is the tip's content string, unchanged.
 */
package io.rong.imkit.provider;

import io.rong.imkit.custommessage.TipMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A hint in the middle of the conversation.
 */
@ProviderTag(messageContent = TipMessage.class, centerInHorizontal = true)
public class TipProvider extends TextContentProvider<TipMessage> {
    @Override
    public CharSequence getContentSummary(TipMessage data) {
        return data.getContent();
    }
}
