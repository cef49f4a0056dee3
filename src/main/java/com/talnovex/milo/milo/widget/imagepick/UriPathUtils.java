/*
 * Resolves a Uri to a file path. A file Uri gives its path directly, a content Uri is looked up in
 * its DATA column, and any other case gives null.
 */
package com.talnovex.milo.milo.widget.imagepick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file behind a picked picture or video.
 */
public class UriPathUtils {

    /** A file Uri's path; a content Uri's file as the media store knows it; else null. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file Uri needs no lookup, because its path is the file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] column = {MediaStore.MediaColumns.DATA};
            // A null or empty cursor gives null. A provider without the DATA column makes
            // getColumnIndexOrThrow throw IllegalArgumentException, which is not caught here.
            try (Cursor cursor = context.getContentResolver().query(uri, column, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        // Any other scheme, such as http, gives null.
        return null;
    }
}
