/*
 * The payload of fetchGoddessDetail. Public fields are read directly and the rest through
 * accessors; only name, description, age, gender and the covers can be changed after loading.
 */
package com.talnovex.milo.milo.mine.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A user's profile as the profile screens show it: who they are, their pictures, secrets and tags.
 * gender 0 is female; verifyFlag 1 is a verified anchor.
 */
public class MiloGoddessDetail {
    public String vsId;
    public int verifyFlag;
    public String distance;
    public String tag;
    public String flagUrl;
    public int serverNum;
    public int recommendNum;
    private String appId;
    private String userId;
    private String nickName;
    private String description;
    private int age;
    private int gender;
    private String cover;
    /**
     * covers, secrets and commentTag start as empty lists, so a new object's getters return empty
     * lists rather than null.
     */
    private List<String> covers = new ArrayList<>();
    private List<MiloSecretPicBean> secrets = new ArrayList<>();
    private List<TagBean> commentTag = new ArrayList<>();
    private String regionName;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /** The head picture: the first of the covers where there are any. */
    public String getCover() {
        // With covers [a, b] the result is a; with no covers it is the single cover field, which
        // is null if never set.
        return covers.isEmpty() ? cover : covers.get(0);
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<String> getCovers() {
        return covers;
    }

    /**
     * Replacing the list also changes what getCover returns, as it prefers the first cover.
     */
    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public List<MiloSecretPicBean> getSecrets() {
        return secrets;
    }

    public List<TagBean> getCommentTag() {
        return commentTag;
    }

    public String getRegionName() {
        return regionName;
    }
}
