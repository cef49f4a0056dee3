/*
 * A Handler bound to the main looper whatever thread creates it, so its messages and runnables run
 * on the UI thread.
 */
package com.talnovex.milo.milo.widget.banner;

import android.os.Handler;
import android.os.Looper;

/**
 * The banner's clock for turning pages, on the main thread.
 */
public class BannerHandler extends Handler {
    public BannerHandler() {
        super(Looper.getMainLooper());
    }
}
