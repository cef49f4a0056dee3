/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A picture. */
@MessageTag(value = "RC:ImgMsg")
public class ImageMessage extends MessageContent {
    private String imageUrl;

    /**
     * Takes a string here, unlike the SDK's obtain(Uri thumUri, Uri localUri).
     */
    public static ImageMessage obtain(String imageUrl) {
        ImageMessage message = new ImageMessage();
        message.imageUrl = imageUrl;
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
