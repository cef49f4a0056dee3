/*
 * Request body pairing a user id with a card number (pan).
 */
package com.ixronia.pay.requestAo;

import com.talnovex.milo.common.user.BaseAo;

/**
 * A user's bank card for web checkouts.
 */
public class UserInfoBankcardParamAo extends BaseAo {
    public String userId;
    public String pan;
}
