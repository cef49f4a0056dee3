/*
 * Reads each value afresh from the application resources through AppContext on every call, so
 * AppContext must be initialised before any caller runs, and nothing is cached.
 */
package com.talnovex.milo.common.user;

import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.R;

/**
 * The app's identity towards the backend, from its settings (res/values/config.xml).
 */
public class AppConfig {
    public static String getAppId() {
        return AppContext.getContext().getString(R.string.app_id);
    }

    public static String getAppKey() {
        return AppContext.getContext().getString(R.string.app_key);
    }

    /**
     * A boolean resource, so its value is fixed for each build.
     */
    public static boolean isTestServer() {
        return AppContext.getContext().getResources().getBoolean(R.bool.test_server);
    }
}
