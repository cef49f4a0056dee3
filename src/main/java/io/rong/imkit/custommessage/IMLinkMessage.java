/*
 * Call-request content tagged milo:LinkMsg. Unlike the other link signals it is flagged
 * ISPERSISTED, so it is kept in history but not counted as unread. It carries the channel, the
 * contentType, the asker's portrait URL and the ohterVsId string.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A call request sent to an anchor: the channel, what kind of call, and who asks.
 */
@MessageTag(value = "milo:LinkMsg", flag = MessageTag.ISPERSISTED)
public class IMLinkMessage extends MessageContent {
    private String channel;
    /**
     * A free-form string; IRongIMService.sendLinkMessage takes a contentType of the same name.
     */
    private String contentType;
    private String imageHeadUrl;
    private String ohterVsId;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getImageHeadUrl() {
        return imageHeadUrl;
    }

    public void setImageHeadUrl(String imageHeadUrl) {
        this.imageHeadUrl = imageHeadUrl;
    }

    public String getOhterVsId() {
        return ohterVsId;
    }

    public void setOhterVsId(String ohterVsId) {
        this.ohterVsId = ohterVsId;
    }
}
