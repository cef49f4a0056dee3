/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.imkit.mention;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.MentionedInfo;

/** The users picked with "@" for the message being written. */
public class RongMentionManager {
    private static final RongMentionManager INSTANCE = new RongMentionManager();
    private final List<String> mentioned = new ArrayList<>();

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    public void mention(String userId) {
        mentioned.add(userId);
    }

    /** The mentions for the message being sent, or null when there are none; the list starts anew. */
    public MentionedInfo onSendButtonClick() {
        if (mentioned.isEmpty()) {
            return null;
        }
        MentionedInfo info = new MentionedInfo(new ArrayList<>(mentioned));
        mentioned.clear();
        return info;
    }
}
