/*
 * Compares the current configuration's layout direction with the platform's right-to-left
 * constant, so it follows the configuration rather than any single view.
 */
package com.talnovex.milo.common.utils;

import android.content.Context;
import android.view.View;

/**
 * Facts about the device's settings.
 */
public class DeviceHelper {
    /** True when the screen reads right to left. */
    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
