/*
 * Holds the anchor flag in a static field for the process's lifetime; it is false until setAnchor
 * is called and is not persisted anywhere.
 */
package com.talnovex.milo.milo.helper;

/**
 * Whether the signed-in user works as an anchor.
 */
public class SwitchHelper {
    private static boolean anchor;

    public static void setAnchor(boolean isAnchor) {
        anchor = isAnchor;
    }

    public static boolean isAnchor() {
        return anchor;
    }
}
