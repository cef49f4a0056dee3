/*
 * IM content tagged milo:GiftMsg with the default flag. It holds a gift's name, picture and count,
 * all as strings; GiftMessageItemProvider shows only the name and the count.
 */
package io.rong.imkit.custommessage;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * A gift sent in a conversation.
 */
@MessageTag(value = "milo:GiftMsg")
public class GiftMessage extends MessageContent {
    private String giftName;
    private String giftPic;
    /**
     * Text, not a number; it goes into the summary exactly as given.
     */
    private String giftNum;

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public void setGiftPic(String giftPic) {
        this.giftPic = giftPic;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }
}
