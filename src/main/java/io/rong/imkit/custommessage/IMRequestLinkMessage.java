/*
 * milo:RequestLinkMsg signal that names a channel; like the accept, reject and exit signals, it
 * uses the NONE flag and is neither stored nor counted.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor asks the user for a call on this channel.
 */
@MessageTag(value = "milo:RequestLinkMsg", flag = MessageTag.NONE)
public class IMRequestLinkMessage extends MessageContent {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
