/*
 * Stand-in for ARouter: navigation(Class) returns the one provider that a META-INF/services file
 * registers for the interface, created once and init-ed once with the application context.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceLoader;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private static Context context;
    private final Map<Class<?>, Object> providers = new HashMap<>();

    /** A new process: providers are created anew from here on. */
    public static synchronized void init(Application application) {
        context = application;
        // Each call clears the cached providers, while ARouter's init does nothing after its first
        // call.
        INSTANCE.providers.clear();
    }

    public static ARouter getInstance() {
        if (context == null) {
            // ARouter throws its own InitException here, not IllegalStateException.
            throw new IllegalStateException("ARouter::Init::Invoke init(context) first!");
        }
        return INSTANCE;
    }

    /** The provider registered for the interface, or null when there is none. */
    public synchronized <T> T navigation(Class<? extends T> service) {
        Object provider = providers.get(service);
        if (provider == null) {
            Iterator<? extends T> found = ServiceLoader.load(service, service.getClassLoader()).iterator();
            if (!found.hasNext()) {
                return null;
            }
            provider = found.next();
            if (provider instanceof IProvider) {
                ((IProvider) provider).init(context);
            }
            providers.put(service, provider);
        }
        @SuppressWarnings("unchecked") T typed = (T) provider;
        return typed;
    }
}
