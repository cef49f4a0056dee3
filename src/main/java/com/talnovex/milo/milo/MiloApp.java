package com.talnovex.milo.milo;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynamicload.framework.util.AppContext;
import com.talnovex.milo.common.ActivityStack;

/**
 * The process: the application context behind AppContext, the provider registry behind
 * ServiceLocator, and the stack of live activities.
 */
public class MiloApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ARouter.init(this);
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
