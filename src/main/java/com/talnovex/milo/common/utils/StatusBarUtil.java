/*
 * Both calls change the activity's window and must come before setContentView, because requesting
 * a window feature afterwards throws.
 */
package com.talnovex.milo.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;

/**
 * The window look of a full-screen page: content under a transparent status bar with dark icons.
 * Both are called before the activity's content is set.
 */
public class StatusBarUtil {
    public static void applyWindowStyle(Activity activity) {
        activity.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    public static void applyStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        // The layout-fullscreen and stable flags let the content draw under the status bar with
        // fixed insets, and the light flag makes the icons dark.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
