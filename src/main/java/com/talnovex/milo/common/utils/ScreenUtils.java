package com.talnovex.milo.common.utils;

import android.content.Context;

/**
 * Screen sizes, with the status bar's height.
 */
public class ScreenUtils extends com.quvideo.vivashow.library.commonutils.ScreenUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height then
        // falls back to 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
