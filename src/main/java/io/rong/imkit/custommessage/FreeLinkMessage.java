/*
 * IM content tagged milo:FreeLinkMsg that carries one channel string; its NONE flag means the IM
 * neither stores nor counts it.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The anchor offers a free call on this channel.
 */
@MessageTag(value = "milo:FreeLinkMsg", flag = MessageTag.NONE)
public class FreeLinkMessage extends MessageContent {
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
