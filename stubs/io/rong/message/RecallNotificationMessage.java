/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** Tells that a message was taken back. */
@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;

    public static RecallNotificationMessage obtain(String operatorId) {
        RecallNotificationMessage notice = new RecallNotificationMessage();
        notice.operatorId = operatorId;
        return notice;
    }

    /** Who took it back. */
    public String getOperatorId() {
        return operatorId;
    }
}
