/*
 * Stand-in for the maker's cloud upload component (OSS, not served): what the uploader reports.
 */
package com.quvideo.mobile.component.oss.callback;

import java.util.HashMap;

public interface OssUploadCallback {
    /** An upload event (its name and its details), for the app's analytics. */
    void onEvent(String event, HashMap<String, String> params);
}
