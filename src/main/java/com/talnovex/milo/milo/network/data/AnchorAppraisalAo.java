/*
 * A request body that pairs a user and an anchor, each by app id and uid, with the score given and
 * a type code.
 */
package com.talnovex.milo.milo.network.data;

/**
 * A user's score for an anchor after a call.
 */
public class AnchorAppraisalAo {
    public int type;
    public String userAppId;
    public String userUid;
    public String anchorAppId;
    public String anchorUid;
    public int score;
}
