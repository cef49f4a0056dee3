/*
 * Runs from RongCustomMessageManager.dispatch for IMExitRoomMessage content and posts the sender
 * and the channel; the channel entry is what lets a subscriber tell which call was left.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.IMExitRoomMessage;
import io.rong.imlib.model.Message;

/**
 * The anchor left the call: posted as ExitChannelMessage.
 */
public class IMExitRoomMessageProvider implements RongCustomMessageManager.UnUIProvider<IMExitRoomMessage> {
    @Override
    public void onReceived(Message message, IMExitRoomMessage content) {
        RongCustomMessageManager.post(EventBusBaseData.ExitChannelMessage, "targetId", message.getTargetId(), "channel", content.getChannel());
    }
}
