/*
 * Appends the signed-in user's session parameters to a web page URL as a query string.
 */
package com.talnovex.milo.milo.mine.helper;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserInfoBean;
import com.talnovex.milo.common.user.UserManager;

public class UrlSigner {
    /**
     * The result reads rawUrl?token=T&userId=U&appId=A&lang=en&time=ms, where time is the current
     * epoch milliseconds, so each call yields a different URL. rawUrl must carry no query already
     * because "?" is always added. Values are appended as-is, and if getRegisterBean returns null
     * or its userInfo is null, this throws NullPointerException.
     */
    public static String buildSignedUrl(String rawUrl) {
        RegisterBean registerBean = UserManager.getRegisterBean(AppContext.getContext());
        UserInfoBean userInfoBean = registerBean.userInfo;
        return new StringBuffer(rawUrl)
                .append("?")
                .append("token=")
                .append(registerBean.token)
                .append("&userId=")
                .append(userInfoBean.userId)
                .append("&appId=")
                .append(userInfoBean.appId)
                .append("&lang=")
                .append("en")
                .append("&time=")
                .append(System.currentTimeMillis())
                .toString();
    }
}
