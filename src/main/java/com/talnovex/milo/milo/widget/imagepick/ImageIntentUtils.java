/*
 * Starts the system gallery picker and the system crop screen for a result, and reads the chosen
 * picture back as a Bitmap. Each screen's answer comes to the calling activity's onActivityResult
 * under the requestCode given, and decodeBitmap then reads the Uri it returned or wrote.
 */
package com.talnovex.milo.milo.widget.imagepick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * The system screens that pick and crop a picture, and reading the picture back.
 */
public class ImageIntentUtils {

    public static void requestPickImage(Activity activity, int requestCode) {
        // The picked picture's Uri comes back as the result Intent's data.
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setType("image/*"), requestCode);
    }

    /** The system crop screen: in, cropped to the aspect and size given, written to out. */
    public static void startCropActivity(Activity activity, Uri in, Uri out, int aspectX, int aspectY,
                                         int outputX, int outputY, int requestCode) {
        // If no screen on the device answers this action, startActivityForResult throws
        // ActivityNotFoundException, and it is not caught here.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(in, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX).putExtra("aspectY", aspectY)
                .putExtra("outputX", outputX).putExtra("outputY", outputY)
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, out)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }

    /** The picture at the Uri, or null when it can't be read. */
    public static Bitmap decodeBitmap(Uri uri, Context context) {
        // try-with-resources closes the stream. A missing file raises FileNotFoundException, an
        // IOException, so it also ends in null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // decodeStream returns null for a null stream or for data that is not a picture.
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
