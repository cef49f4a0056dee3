/*
 * Stand-in for the maker's commonutils library (not served): the screen's size.
 */
package com.quvideo.vivashow.library.commonutils;

import android.content.Context;

public class ScreenUtils extends DensityUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
