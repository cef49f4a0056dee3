/*
 * Stand-in for the maker's commonutils library (not served): plain file operations.
 */
package com.quvideo.vivashow.library.commonutils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean isDirectoryExisted(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean createMultilevelDirectory(String path) {
        return new File(path).mkdirs();
    }

    public static boolean isFileExisted(Context context, String path) {
        return path != null && new File(path).isFile();
    }

    /** Writes the bitmap as a JPEG; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }
}
