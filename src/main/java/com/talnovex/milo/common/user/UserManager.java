package com.talnovex.milo.common.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;

/**
 * The signed-in user, kept in the preference store across starts.
 */
public class UserManager {
    private static final String KEY_REGISTER_INFO = "register_info";

    /** The signed-in user as last saved, or null before the first login. */
    public static RegisterBean getRegisterBean(Context context) {
        String json = SharedPreferencesUtils.getString(context, KEY_REGISTER_INFO, null);
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, RegisterBean.class);
    }

    public static void saveRegisterInfo(Context context, RegisterBean bean) {
        SharedPreferencesUtils.putString(context, KEY_REGISTER_INFO, new Gson().toJson(bean));
    }

    public static boolean isLogin(Context context) {
        RegisterBean bean = getRegisterBean(context);
        return bean != null && bean.userInfo != null && !TextUtils.isEmpty(bean.token);
    }
}
