package com.talnovex.milo.common.analytics;

import android.content.Context;

import com.vivavideo.mobile.xyuserbehavior.UserBehaviorManager;

import java.util.HashMap;

/**
 * The app's analytics events, handed to the behaviour SDK.
 */
public class BehaviorTracker {
    private static final BehaviorTracker INSTANCE = new BehaviorTracker();

    public static BehaviorTracker getInstance() {
        return INSTANCE;
    }

    /** params may be null. */
    public void onKVEvent(Context context, String eventId, HashMap<String, String> params) {
        UserBehaviorManager.get().onKVEvent(context, eventId, params);
    }
}
