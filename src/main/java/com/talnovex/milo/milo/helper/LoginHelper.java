/*
 * Copies the stored user's anchor role into SwitchHelper after a successful login.
 */
package com.talnovex.milo.milo.helper;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;

/**
 * What follows a login once the user is saved: the anchor switch takes the user's role.
 */
public class LoginHelper {
    public static void onLoginSucceeded() {
        RegisterBean bean = UserManager.getRegisterBean(AppContext.getContext());
        // A missing bean or userInfo counts as not an anchor, so a role left from an earlier user
        // never survives this call.
        SwitchHelper.setAnchor(bean != null && bean.userInfo != null && bean.userInfo.isAnchor());
    }
}
