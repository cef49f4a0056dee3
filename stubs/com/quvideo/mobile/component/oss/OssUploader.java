/*
 * Stand-in for the maker's cloud upload component (OSS, not served; its cloud can't be had): a
 * local replacement that keeps each upload in the app's files under oss/ and answers with its
 * address there, reporting each upload to the app's callback.
 */
package com.quvideo.mobile.component.oss;

import android.app.Application;
import android.net.Uri;

import com.quvideo.mobile.component.oss.callback.OssUploadCallback;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.UUID;

public class OssUploader {
    public interface UploadListener {
        void onUploaded(String url);

        void onFailed(String message);
    }

    private static Application application;
    private static OssUploadCallback eventCallback;

    public static void init(Application app, OssUploadCallback callback) {
        application = app;
        eventCallback = callback;
    }

    /** Uploads the file; the listener gets its address, or why it failed. */
    public static void upload(String localPath, UploadListener listener) {
        HashMap<String, String> event = new HashMap<>();
        event.put("path", localPath);
        try {
            File dir = new File(application.getFilesDir(), "oss");
            dir.mkdirs();
            String extension = localPath.substring(localPath.lastIndexOf(".") + 1);
            File stored = new File(dir, UUID.randomUUID() + "." + extension);
            Files.copy(new File(localPath).toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
            String url = Uri.fromFile(stored).toString();
            event.put("url", url);
            eventCallback.onEvent("oss_upload_success", event);
            listener.onUploaded(url);
        } catch (IOException | RuntimeException e) {
            event.put("error", String.valueOf(e.getMessage()));
            eventCallback.onEvent("oss_upload_failed", event);
            listener.onFailed(String.valueOf(e.getMessage()));
        }
    }
}
