/*
 * Stand-in for the maker's analytics SDK (not served): it logs what it is told.
 */
package com.vivavideo.mobile.xyuserbehavior;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class UserBehaviorManager {
    private static final String TAG = "UserBehavior";
    private static final UserBehaviorManager INSTANCE = new UserBehaviorManager();

    public static UserBehaviorManager get() {
        return INSTANCE;
    }

    public void setUserUniqueID(Context context, String userId) {
        Log.i(TAG, "user " + userId);
    }

    public void onKVEvent(Context context, String eventId, HashMap<String, String> params) {
        Log.i(TAG, eventId + " " + params);
    }
}
