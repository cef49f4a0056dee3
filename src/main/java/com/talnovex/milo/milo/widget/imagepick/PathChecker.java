/*
 * Treats a path as a video when its lowercased form ends in one of the listed extensions; anything
 * else, null included, counts as a picture.
 */
package com.talnovex.milo.milo.widget.imagepick;

import java.util.Locale;

/**
 * Tells a video file from a picture by its extension.
 */
public class PathChecker {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi", ".m4v"};

    public static boolean isVideoPath(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT lowercases the same way on every device, so clip.MOV becomes clip.mov and
        // matches .mov.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
