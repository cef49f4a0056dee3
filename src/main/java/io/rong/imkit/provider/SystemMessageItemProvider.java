/*
 * Text-row provider for SystemMessage, which has no fields, so every such row reads the fixed
 * im_system string.
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.imkit.custommessage.SystemMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * The support team's welcome.
 */
@ProviderTag(messageContent = SystemMessage.class)
public class SystemMessageItemProvider extends TextContentProvider<SystemMessage> {
    @Override
    public CharSequence getContentSummary(SystemMessage data) {
        return AppContext.getContext().getString(R.string.im_system);
    }
}
