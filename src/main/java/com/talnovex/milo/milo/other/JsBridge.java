/*
 * Exposes close() to JavaScript running in a WebView. The call can arrive off the main thread, so
 * its work is posted to the hosting activity's UI thread. There the current page's scheme and
 * authority are compared with the app's base URL before the activity is finished.
 */
package com.talnovex.milo.milo.other;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.talnovex.service.app.IAppInfoService;
import com.talnovex.service.route.ServiceLocator;

/**
 * What the app's web pages may ask of it, as window.mobilejs: closing the page. Only a page of
 * the app's own server is answered; the view may have followed a link to another site.
 */
public class JsBridge {
    private final WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void close() {
        final Context context = webView.getContext();
        // If the view's context is not an Activity, nothing can be finished, and the call does
        // nothing.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> {
                // The URL is read on the UI thread when the posted work runs, so a page that has
                // navigated meanwhile is judged by where it is now.
                if (isOwnPage(webView.getUrl())) {
                    ((Activity) context).finish();
                }
            });
        }
    }

    private static boolean isOwnPage(String url) {
        Uri own = Uri.parse(ServiceLocator.getService(IAppInfoService.class).getBaseUrl());
        // String.valueOf turns a null URL into the text "null", which has no scheme and so never
        // matches.
        Uri page = Uri.parse(String.valueOf(url));
        return own.getScheme().equals(page.getScheme()) && own.getAuthority().equals(page.getAuthority());
    }
}
