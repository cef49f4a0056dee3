/*
 * Stand-in for the maker's commonutils library (not served): tells a repeated tap from a new one.
 */
package com.quvideo.vivashow.library.commonutils;

import android.content.Context;
import android.os.SystemClock;

import com.dynamicload.framework.util.AppContext;

public class ClickUtils {
    private static final int DEFAULT_INTERVAL = 500;
    private static long lastClickTime;
    /** The application the last tap was in: a new process has had no tap yet. */
    private static Context process;

    /** True when the previous tap came less than {@code ms} milliseconds ago. */
    public static synchronized boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
        if (process != AppContext.getContext()) {
            process = AppContext.getContext();
            lastClickTime = now - ms;
        }
        boolean fast = now - lastClickTime < ms;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }
}
