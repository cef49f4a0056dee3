/*
 * Reached through RongCustomMessageManager.dispatch when an arriving message's content is a
 * FreeLinkMessage; subscribers to LINKEVENT find the sender under targetId and the call channel
 * under channel.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.FreeLinkMessage;
import io.rong.imlib.model.Message;

/**
 * The anchor offers a free call: posted as a LINKEVENT of type free.
 */
public class FreeLinkMessageProvider implements RongCustomMessageManager.UnUIProvider<FreeLinkMessage> {
    @Override
    public void onReceived(Message message, FreeLinkMessage content) {
        RongCustomMessageManager.post(EventBusBaseData.LINKEVENT, "type", "free", "targetId", message.getTargetId(), "channel", content.getChannel());
    }
}
