/*
 * Stand-in for the maker's commonutils library (not served): tells a repeated tap from a new one.
 */
package com.quvideo.vivashow.library.commonutils;

import android.os.SystemClock;

public class ClickUtils {
    private static final int DEFAULT_INTERVAL = 500;
    private static long lastClickTime = -DEFAULT_INTERVAL;

    /** True when the previous tap came less than {@code ms} milliseconds ago. */
    public static synchronized boolean isFastClick(int ms) {
        long now = SystemClock.elapsedRealtime();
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
