/*
 * Reads the picture's size first and picks a power-of-two sample that brings the longer side
 * within MAX_SIDE. It then decodes at that sample and writes a JPEG at quality 80. Any failure
 * hands back the source path instead.
 */
package com.talnovex.milo.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for upload: at most MAX_SIDE pixels a side, saved as a JPEG.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1080;

    /** The path written, or the source path when the picture can't be read or written. */
    public static String compress(Context context, String srcPath, String destPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // Doubles until the integer quotient is at most 1080: a 4000 by 3000 picture gives 4000,
        // 2000, 1000, so the sample is 4 and the result is about 1000 by 750. An unreadable file
        // leaves outWidth at -1, so the sample stays 1 and the decode below yields null.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(destPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return destPath;
        } catch (IOException e) {
            return srcPath;
        }
    }
}
