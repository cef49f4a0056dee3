/*
 * Stand-in for the RongCloud IM SDK (not served, and its server can't be had): part of a local,
 * in-memory IM. See io.rong.imkit.RongIM.
 */
package io.rong.imlib.model;

import java.util.List;

/** The users a message mentions. */
public class MentionedInfo {
    /**
     * Only the ids are kept; the SDK's MentionedInfo also records whether everyone or only some
     * users are mentioned.
     */
    private final List<String> mentionedUserIdList;

    public MentionedInfo(List<String> mentionedUserIdList) {
        this.mentionedUserIdList = mentionedUserIdList;
    }

    public List<String> getMentionedUserIdList() {
        return mentionedUserIdList;
    }
}
