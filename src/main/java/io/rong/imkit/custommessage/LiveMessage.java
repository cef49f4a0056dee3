/*
 * milo:LiveMsg content with the default tag flag; LiveMessageItemProvider shows its content string
 * unchanged as the row text.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A line about a call, shown in the conversation.
 */
@MessageTag(value = "milo:LiveMsg")
public class LiveMessage extends MessageContent {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
