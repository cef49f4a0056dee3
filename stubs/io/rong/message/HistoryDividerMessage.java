/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** The line between read and new messages. */
@MessageTag(value = "RC:HistoryDivider", flag = MessageTag.NONE)
public class HistoryDividerMessage extends MessageContent {
    private String content;

    public static HistoryDividerMessage obtain(String content) {
        HistoryDividerMessage divider = new HistoryDividerMessage();
        divider.content = content;
        return divider;
    }

    public String getContent() {
        return content;
    }
}
