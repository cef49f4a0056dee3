package com.talnovex.milo.milo.permission;

import android.Manifest;

/**
 * The permission sets the screens ask for.
 */
public class PermissionConstants {
    /** What a call needs: storage for its media, the camera and the microphone. */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /** Finding nearby people: the location. */
    public static final String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
}
