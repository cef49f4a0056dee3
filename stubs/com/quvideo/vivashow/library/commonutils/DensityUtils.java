/*
 * Stand-in for the maker's commonutils library (not served): dp to pixels.
 */
package com.quvideo.vivashow.library.commonutils;

import android.content.Context;

public class DensityUtils {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
