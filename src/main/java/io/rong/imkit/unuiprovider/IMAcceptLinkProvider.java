/*
 * Runs from RongCustomMessageManager.dispatch for IMAcceptLinkMessage content; the LINKEVENT key
 * is shared with the free and request signals, so subscribers tell them apart by the type entry,
 * here accept.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.IMAcceptLinkMessage;
import io.rong.imlib.model.Message;

/**
 * The anchor accepted the call: posted as a LINKEVENT of type accept.
 */
public class IMAcceptLinkProvider implements RongCustomMessageManager.UnUIProvider<IMAcceptLinkMessage> {
    @Override
    public void onReceived(Message message, IMAcceptLinkMessage content) {
        RongCustomMessageManager.post(EventBusBaseData.LINKEVENT, "type", "accept", "targetId", message.getTargetId(), "channel", content.getChannel());
    }
}
