/*
 * Content for the milo:RejectedLinkMsg signal: a single channel string, with the NONE flag, so the
 * IM does not store or count it.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor declined the call on this channel.
 */
@MessageTag(value = "milo:RejectedLinkMsg", flag = MessageTag.NONE)
public class IMRejectedLinkMessage extends MessageContent {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
