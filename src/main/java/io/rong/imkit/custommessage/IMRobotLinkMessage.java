/*
 * milo:RobotLinkMsg content with the NONE flag, so the IM neither stores nor counts it; its single
 * content string is the invitation text.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A robot anchor's call invitation: its text is inserted into the conversation.
 */
@MessageTag(value = "milo:RobotLinkMsg", flag = MessageTag.NONE)
public class IMRobotLinkMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
