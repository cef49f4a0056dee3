/*
 * Reads versionCode from the package manager's record of this package; only NameNotFoundException
 * falls back to 0.
 */
package com.talnovex.milo.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version.
 */
public class AppVersionUtils {
    /** The version code, or 0 when the package can't be read. */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks for the basic record, which already carries the version code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
