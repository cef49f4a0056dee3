/*
 * Holds the channel of a milo:ExitRoomMsg signal; like the other NONE-flagged link signals, it is
 * neither stored nor counted by the IM.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor left the call's channel.
 */
@MessageTag(value = "milo:ExitRoomMsg", flag = MessageTag.NONE)
public class IMExitRoomMessage extends MessageContent {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
