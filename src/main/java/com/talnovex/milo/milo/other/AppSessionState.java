package com.talnovex.milo.milo.other;

/**
 * State of this run of the app.
 */
public class AppSessionState {
    /** True until Home reports the app's opening. */
    public static boolean isFirstOpen = true;
}
