/*
 * Stand-in for the maker's dynamicload framework (not served): the application context, set once
 * by the Application.
 */
package com.dynamicload.framework.util;

import android.content.Context;

public class AppContext {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
