/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/** A recorded voice note. */
@MessageTag(value = "RC:VcMsg")
public class VoiceMessage extends MessageContent {
    private int duration;

    /**
     * No audio Uri here, unlike the SDK's obtain(Uri, int).
     */
    public static VoiceMessage obtain(int duration) {
        VoiceMessage message = new VoiceMessage();
        message.duration = duration;
        return message;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
