/*
 * Once registered as lifecycle callbacks, keeps the activities that lie between their create and
 * destroy callbacks, in creation order; the other callbacks do nothing.
 */
package com.talnovex.milo.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are alive, oldest first; the Application registers it for their lifecycle.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** The activity created last that is not yet destroyed, or null. */
    public Activity getTopActivity() {
        // The last created, which need not be the one in front once an older one is brought back.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public boolean hasActivity(Class<?> type) {
        for (Activity activity : activities) {
            // isInstance means subclasses of type count too.
            if (type.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every live activity of the class. */
    public void finishActivity(Class<?> type) {
        // Loops over a copy so that removals by onActivityDestroyed during the loop cannot break
        // it; activities leave the list only when destroyed, not when finish is called.
        for (Activity activity : new ArrayList<>(activities)) {
            if (type.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
