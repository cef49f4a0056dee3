/*
 * Runs from RongCustomMessageManager.dispatch for IMRequestLinkMessage content; the LINKEVENT post
 * carries type request, the sender's target id and the call channel, the same shape as the accept
 * and free signals.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.IMRequestLinkMessage;
import io.rong.imlib.model.Message;

/**
 * The anchor asks for a call: posted as a LINKEVENT of type request.
 */
public class IMRequestLinkMessageProvider implements RongCustomMessageManager.UnUIProvider<IMRequestLinkMessage> {
    @Override
    public void onReceived(Message message, IMRequestLinkMessage content) {
        RongCustomMessageManager.post(EventBusBaseData.LINKEVENT, "type", "request", "targetId", message.getTargetId(), "channel", content.getChannel());
    }
}
