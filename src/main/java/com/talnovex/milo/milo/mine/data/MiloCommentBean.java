/*
 * One item of the comment pages that fetchComments returns inside MiloRoomDataWrapper.
 */
package com.talnovex.milo.milo.mine.data;

/**
 * A comment on an anchor; recommend 1 is a recommendation.
 */
public class MiloCommentBean {
    public String headImg;
    public String nickname;
    public String content;
    public String timestamp;
    public int recommend;
}
