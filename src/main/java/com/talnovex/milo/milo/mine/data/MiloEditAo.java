package com.talnovex.milo.milo.mine.data;

/**
 * A request about a user's profile: whose (appId, userId), asked by whom (consumer), which page.
 */
public class MiloEditAo {
    public String userId;
    public String token;
    public String appId;
    public String consumerAppId;
    public String consumerUserId;
    public int page;
    public int pageSize;
    public int allAction;
}
