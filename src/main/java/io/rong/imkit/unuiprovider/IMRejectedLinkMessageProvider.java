/*
 * Runs from RongCustomMessageManager.dispatch for IMRejectedLinkMessage content; unlike accept and
 * request, a refusal has its own RejectedForLianM key rather than a LINKEVENT type, with the
 * sender and channel in the map.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.data.EventBusBaseData;

import io.rong.imkit.custommessage.IMRejectedLinkMessage;
import io.rong.imlib.model.Message;

/**
 * The anchor declined the call: posted as RejectedForLianM.
 */
public class IMRejectedLinkMessageProvider implements RongCustomMessageManager.UnUIProvider<IMRejectedLinkMessage> {
    @Override
    public void onReceived(Message message, IMRejectedLinkMessage content) {
        RongCustomMessageManager.post(EventBusBaseData.RejectedForLianM, "targetId", message.getTargetId(), "channel", content.getChannel());
    }
}
