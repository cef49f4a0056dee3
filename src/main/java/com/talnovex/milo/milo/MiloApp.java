/*
 * Runs once per process before any activity and sets up the shared pieces in order. AppContext
 * comes first, because AppConfig and the helpers read it; the router, the activity lifecycle hook
 * and Fresco follow.
 */
package com.talnovex.milo.milo;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dynamicload.framework.util.AppContext;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.talnovex.milo.common.ActivityStack;

/**
 * The process: the application context behind AppContext, the provider registry behind
 * ServiceLocator, the stack of live activities and the image pipeline.
 */
public class MiloApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        ARouter.init(this);
        // From here on, the stack receives every activity's lifecycle callbacks.
        registerActivityLifecycleCallbacks(ActivityStack.getInstance());
        // Fresco's Java decoders: its native ones are built for devices only.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build(), null, false);
    }
}
