/*
 * Checks for blank text; because of trim(), tabs and newlines also count as blank.
 */
package com.talnovex.live.up.socket.common.util;

/**
 * Text helpers.
 */
public class StringUtils {
    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
