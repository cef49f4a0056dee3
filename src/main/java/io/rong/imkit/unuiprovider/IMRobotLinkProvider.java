/*
 * Runs from RongCustomMessageManager.dispatch for IMRobotLinkMessage content and, unlike the other
 * providers, posts no event: it asks the IM service to insert the text into the sender's
 * conversation, with false as the first argument.
 */
package io.rong.imkit.unuiprovider;

import com.talnovex.service.rongim.IRongIMService;
import com.talnovex.service.route.ServiceLocator;

import io.rong.imkit.custommessage.IMRobotLinkMessage;
import io.rong.imlib.model.Message;

/**
 * A robot anchor invites to a call: its text goes into the conversation as a link message.
 */
public class IMRobotLinkProvider implements RongCustomMessageManager.UnUIProvider<IMRobotLinkMessage> {
    @Override
    public void onReceived(Message message, IMRobotLinkMessage content) {
        ServiceLocator.getService(IRongIMService.class).insertLinkMessage(false, message.getTargetId(), content.getContent());
    }
}
