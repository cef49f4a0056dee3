/*
 * Base for Robolectric tests: each test resets the app's statics, starts a fresh Backend, points
 * the app at it through a system property, and stops it afterwards. Subclasses pair showsPicture
 * with colourOf to check that an image view displays the picture the backend serves.
 */
package com.talnovex.milo.milo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.talnovex.backend.Backend;
import com.talnovex.milo.milo.helper.ConfigHelper;
import com.talnovex.milo.milo.home.HomeActivity;
import com.talnovex.milo.milo.home.data.MiloRoomPager;
import com.talnovex.milo.milo.other.AppSessionState;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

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
        // Reset before the backend starts and before any activity is built, so the first code to
        // read these statics sees a first run.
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
        // Clears the private static instance field by reflection; a static field takes null as its
        // target object.
        pager.set(null, null);
    }

    /** Waits until the view shows a plain picture of that colour (at its centre; a JPEG's within a few steps). */
    static void showsPicture(View view, int colour) {
        Waiting.until(() -> {
            Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(drawn));
            int shown = drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
            // Sums the three channel differences and ignores alpha; e.g. (250, 3, 2) against (255,
            // 0, 0) gives 5+3+2 = 10 and keeps waiting, while (253, 1, 2) gives 2+1+2 = 5 and
            // passes.
            return Math.abs(Color.red(shown) - Color.red(colour)) + Math.abs(Color.green(shown) - Color.green(colour))
                    + Math.abs(Color.blue(shown) - Color.blue(colour)) < 8;
        });
    }

    /** The colour of the plain picture that the backend serves at that path. */
    int colourOf(String path) throws IOException {
        try (InputStream in = new URL(backend.baseUrl() + path).openStream()) {
            // Reads only the top-left pixel, so the served image has to be a single colour for
            // this to stand for the whole picture.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty("milo.base_url");
    }
}
