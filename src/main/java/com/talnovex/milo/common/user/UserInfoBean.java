/*
 * Gson fills these fields from the backend and from the saved login, and the helpers turn the
 * numeric codes into a string and booleans.
 */
package com.talnovex.milo.common.user;

import java.io.Serializable;

/**
 * The signed-in user as the backend describes them. sex 0 is female; vipStatus 1 is a member;
 * userType 1 is an anchor.
 */
public class UserInfoBean implements Serializable {
    public long id;
    public String userId;
    public String appId;
    public String nickname;
    public String headImg;
    public String extendInfo;
    public int sex;
    public int age;
    /** dd/MM/yyyy */
    public String birthday;
    public int isRegister;
    public String source;
    public long gold;
    public int vipStatus;
    public int userType;

    public String getAge() {
        return String.valueOf(age);
    }

    /**
     * Any value but 1, including the 0 of a missing field, counts as not a member.
     */
    public boolean isVip() {
        return vipStatus == 1;
    }

    public boolean isAnchor() {
        return userType == 1;
    }
}
