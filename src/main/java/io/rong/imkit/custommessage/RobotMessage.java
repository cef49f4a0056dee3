/*
 * milo:RobotMsg content holding one content string; it uses the default tag flag, unlike the
 * NONE-flagged signals.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A robot anchor's chat line.
 */
@MessageTag(value = "milo:RobotMsg")
public class RobotMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
