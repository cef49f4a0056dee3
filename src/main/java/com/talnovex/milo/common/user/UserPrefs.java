package com.talnovex.milo.common.user;

/**
 * What the user agreed to in this run of the app.
 */
public class UserPrefs {
    public static boolean userAgreed;
}
