package com.talnovex.milo.milo;

import com.talnovex.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * A test of the app against the backend stand-in, started on a free port of 127.0.0.1 with the
 * app's base_url setting pointed at it. Frames are drawn only as the clock is moved, so an
 * endless animation (the loading spinner) does not keep the main looper busy.
 */
public abstract class AppTest {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        ShadowChoreographer.setPaused(true);
        backend = Backend.start();
        System.setProperty("milo.base_url", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("milo.base_url");
    }
}
