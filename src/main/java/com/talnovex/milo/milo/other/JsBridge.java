package com.talnovex.milo.milo.other;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * What the app's web pages may ask of it, as window.mobilejs: closing the page.
 */
public class JsBridge {
    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void close() {
        final Context context = webView.getContext();
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(((Activity) context)::finish);
        }
    }
}
