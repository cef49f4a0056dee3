/*
 * One room or anchor entry, returned by the room list calls and by bestMatchAngle and read from
 * JSON by Gson.
 */
package com.talnovex.milo.milo.home.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiloRoomBean implements Serializable {

    public String token;
    /**
     * Gson accepts either nickName or nickname when reading, and writes nickName.
     */
    @SerializedName(value = "nickName", alternate = "nickname")
    public String nickName;
    public String headImg;
    public String index;
    public String cover;
    public String covers;
    /**
     * Read from onlineNumber or numbers; it is boxed, so it stays null when both are absent.
     */
    @SerializedName(value = "onlineNumber", alternate = "numbers")
    public Integer onlineNumber;
    public Integer roomMembers;
    public int status;
    public int identification;
    public int hotFlag;
    public String appId;
    public String description;
    public String regionName;
    public int age;
    public int gender;

    public String imgUrl;

    public String afterMsg;
    public String callUrl;
    public String secretUrl;
    public String videoUrl;
    public String uid;
    public String hasVideo;

    public int streamType;

    public boolean needGo = false;

    public String userId;

    public String vsId;

    //name
    public String userName;
}
