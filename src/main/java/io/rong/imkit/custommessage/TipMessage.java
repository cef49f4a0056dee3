/*
 * milo:TipMsg content holding a content string, which TipProvider shows unchanged in a centered
 * row.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A hint shown in the middle of a conversation.
 */
@MessageTag(value = "milo:TipMsg")
public class TipMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
