/*
 * Stand-in for the maker's cloud upload component (OSS, not served): set up once by the app with
 * the callback its upload events go to.
 */
package com.quvideo.mobile.component.oss;

import android.app.Application;

import com.quvideo.mobile.component.oss.callback.OssUploadCallback;

public class OssUploader {
    static Application application;
    static OssUploadCallback eventCallback;

    public static void init(Application app, OssUploadCallback callback) {
        application = app;
        eventCallback = callback;
    }
}
