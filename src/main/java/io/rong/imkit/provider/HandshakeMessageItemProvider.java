/*
 * Text-row provider for the IM library's HandshakeMessage. The row is centered instead of being
 * aligned by direction, and its text is always im_handshake.
 */
package io.rong.imkit.provider;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.milo.R;

import io.rong.message.HandshakeMessage;
import io.rong.imkit.model.ProviderTag;

/**
 * The first greeting.
 */
@ProviderTag(messageContent = HandshakeMessage.class, centerInHorizontal = true)
public class HandshakeMessageItemProvider extends TextContentProvider<HandshakeMessage> {
    @Override
    public CharSequence getContentSummary(HandshakeMessage data) {
        return AppContext.getContext().getString(R.string.im_handshake);
    }
}
