/*
 * Stand-in for the video-call engine (Agora's RTC SDK, not served; a device and its media can't be
 * had): it hands out camera-preview views (plain SurfaceViews, no media) and keeps which channel
 * the user is in.
 */
package com.talnovex.rtc;

import android.content.Context;
import android.view.SurfaceView;

public class CallEngine {
    private static final CallEngine INSTANCE = new CallEngine();
    private String channel;

    public static CallEngine getInstance() {
        return INSTANCE;
    }

    /** A new preview view, in no parent yet. */
    public SurfaceView createPreview(Context context) {
        return new SurfaceView(context);
    }

    public void joinChannel(String channel) {
        this.channel = channel;
    }

    public void leaveChannel() {
        channel = null;
    }

    /** The channel the user is in, or null. */
    public String getChannel() {
        return channel;
    }
}
