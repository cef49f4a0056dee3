/*
 * Saved as JSON by UserManager, whose isLogin needs both userInfo and a non-empty token.
 */
package com.talnovex.milo.common.user;

import java.io.Serializable;

/**
 * The answer to a login: the user and the token their requests carry.
 */
public class RegisterBean implements Serializable {
    public UserInfoBean userInfo;
    public String token;
}
