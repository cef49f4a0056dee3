/*
 * The body type shared by the fetchSecrets, fetchAlbums, fetchGoddessDetail, fetchComments and
 * edit requests.
 */
package com.talnovex.milo.milo.mine.data;

import java.util.List;

/**
 * A request about a user's profile: whose (appId, userId), asked by whom (consumer), which page;
 * for an edit, the new values (birthday as dd/MM/yyyy).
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
    public String nickname;
    public String headImg;
    public String birthday;
    /**
     * age is not entered by the user but worked out from birthday by EditUserInfoActivity.ageOf
     * before an edit is sent.
     */
    public int age;
    public String extendInfo;
    public List<MiloSecretPicBean> albums;
    public List<MiloSecretPicBean> secrets;
}
