/*
 * The body MineDataApi.login wraps for the deviceLogin endpoint; it extends BaseAo.
 */
package com.talnovex.milo.milo.mine.data;

import com.talnovex.milo.common.user.BaseAo;

/**
 * A login: the app's signature, the kind of account and this device.
 */
public class UserAo extends BaseAo {
    public String sign;
    public int accountType;
    public String accessToken;
    public String device;
}
