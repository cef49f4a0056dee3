/*
 * Seeds ConfigHelper's static config list once at start from the JSON kept in shared preferences,
 * and leaves the list alone when one is already set.
 */
package com.talnovex.milo.milo.helper;

import android.text.TextUtils;

import com.dynamicload.framework.util.AppContext;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;
import com.talnovex.milo.milo.buygold.data.ConfigBean;

import java.util.List;

/**
 * Restores the helpers' state at start: the configuration Home cached under "AppConfig", until a
 * fresh one arrives.
 */
public class HelperInitializer {
    public static void init() {
        String cached = SharedPreferencesUtils.getString(AppContext.getContext(), "AppConfig", null);
        // A list already in place wins; an absent or empty cache leaves configList null.
        if (ConfigHelper.configList == null && !TextUtils.isEmpty(cached)) {
            // The TypeToken keeps the generic type List<ConfigBean<String>> that erasure would
            // lose; malformed text makes Gson throw out of init.
            ConfigHelper.configList = new Gson().fromJson(cached, new TypeToken<List<ConfigBean<String>>>() {
            }.getType());
        }
    }
}
