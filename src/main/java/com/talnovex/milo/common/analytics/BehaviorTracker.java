/*
 * Forwards analytics events to UserBehaviorManager and tags them with the saved user's id.
 */
package com.talnovex.milo.common.analytics;

import android.content.Context;

import com.talnovex.milo.common.user.RegisterBean;
import com.talnovex.milo.common.user.UserManager;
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

    /** The signed-in user's id goes with the events from now on. */
    public void initHeadInfo(Context context) {
        RegisterBean bean = UserManager.getRegisterBean(context);
        // With no saved user or userInfo nothing is set, so events go out without a user id until
        // this runs again with a user saved.
        if (bean != null && bean.userInfo != null) {
            UserBehaviorManager.get().setUserUniqueID(context, bean.userInfo.userId);
        }
    }

    /** params may be null. */
    public void onKVEvent(Context context, String eventId, HashMap<String, String> params) {
        // eventId and params pass through unchanged.
        UserBehaviorManager.get().onKVEvent(context, eventId, params);
    }
}
