package com.talnovex.milo.milo;

import com.talnovex.backend.Backend;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.data.MiloRoomPager;
import com.talnovex.milo.milo.other.AppSessionState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;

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
        newProcess();
        backend = Backend.start();
        System.setProperty("milo.base_url", backend.baseUrl());
    }

    /** The app's static state as a new process has it (Robolectric keeps classes between tests). */
    private static void newProcess() throws Exception {
        HomeActivity.isFirstTabShown = false;
        AppSessionState.isFirstOpen = true;
        ConfigHelper.configList = null;
        Field pager = MiloRoomPager.class.getDeclaredField("instance");
        pager.setAccessible(true);
        pager.set(null, null);
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("milo.base_url");
    }
}
