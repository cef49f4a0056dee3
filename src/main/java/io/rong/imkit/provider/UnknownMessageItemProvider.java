package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.message.UnknownMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * A message of a kind this app does not know.
 */
@ProviderTag(messageContent = UnknownMessage.class)
public class UnknownMessageItemProvider extends TextContentProvider<UnknownMessage> {
    @Override
    public CharSequence getContentSummary(UnknownMessage data) {
        return AppContext.getContext().getString(R.string.im_unknown);
    }
}
