/*
 * milo:PayMsg signal, neither stored nor counted, carrying the gold amount as a string rather than
 * a number.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The user's gold after a payment or a charge.
 */
@MessageTag(value = "milo:PayMsg", flag = MessageTag.NONE)
public class IMPayMessage extends MessageContent {
    private String gold;

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }
}
