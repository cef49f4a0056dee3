/*
 * Stand-in for the maker's common library (not served).
 */
package com.quvideo.xiaoying.common;

import android.content.Context;
import android.text.TextUtils;

import com.quvideo.vivashow.library.commonutils.DensityUtils;

public class Utils {
    public static int dpToPixel(Context context, int dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
