/*
 * Registered for UnknownMessage but typed on MessageContent, so it can summarize any content;
 * every row it shows reads the fixed im_unknown string.
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.message.UnknownMessage;
import io.rong.imkit.model.ProviderTag;
import io.rong.imlib.model.MessageContent;

/**
 * A message of a kind this app does not know, or that has no template of its own.
 */
@ProviderTag(messageContent = UnknownMessage.class)
public class UnknownMessageItemProvider extends TextContentProvider<MessageContent> {
    @Override
    public CharSequence getContentSummary(MessageContent data) {
        return AppContext.getContext().getString(R.string.im_unknown);
    }
}
