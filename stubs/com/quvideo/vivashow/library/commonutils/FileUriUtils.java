/*
 * Stand-in for the maker's commonutils library (not served): a content Uri for a file of the app,
 * through the FileProvider the manifest declares.
 */
package com.quvideo.vivashow.library.commonutils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {
    public static Uri getUriForPath(Context context, String path) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }
}
