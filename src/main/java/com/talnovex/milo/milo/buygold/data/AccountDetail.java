/*
 * Serializable account record returned by the account detail query, carrying levels, VIP state,
 * social counts, vigor values and a long gold balance.
 */
package com.talnovex.milo.milo.buygold.data;

import java.io.Serializable;

public class AccountDetail implements Serializable {
    public int id;
    public String userId;
    public String appId;
    public int vipLevel;
    public String vipExpire;
    public int anchorLevel;
    public int productId;
    public Object gmtCreate;
    public Object gmtModify;
    public int score;
    public int hitSongCount;
    public int follows;
    public int fans;
    public int richLevel;
    public int vipStatus;
    public int vigor;
    public int cashOutVigor;
    public long gold;
    public int starLevel;
    public int rideLevel;
}
