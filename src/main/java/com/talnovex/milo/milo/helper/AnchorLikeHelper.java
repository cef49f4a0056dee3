/*
 * Stores one boolean per anchor under liked_anchor_ plus the id; marks are only ever set true here
 * and never removed.
 */
package com.talnovex.milo.milo.helper;

import com.dynamicload.framework.util.AppContext;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;

/**
 * The anchors the user liked, kept in the preference store.
 */
public class AnchorLikeHelper {
    private static final String KEY_PREFIX = "liked_anchor_";

    public static boolean isLiked(String vsId) {
        // A null id is never liked, and a missing key reads as false.
        return vsId != null && SharedPreferencesUtils.getBoolean(AppContext.getContext(), KEY_PREFIX + vsId, false);
    }

    public static void markLiked(String vsId) {
        SharedPreferencesUtils.putBoolean(AppContext.getContext(), KEY_PREFIX + vsId, true);
    }
}
