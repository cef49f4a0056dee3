/*
 * Signal content tagged milo:AcceptLinkMsg with only a channel string; the NONE flag keeps it out
 * of stored history and unread counts.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor accepted the call on this channel.
 */
@MessageTag(value = "milo:AcceptLinkMsg", flag = MessageTag.NONE)
public class IMAcceptLinkMessage extends MessageContent {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
