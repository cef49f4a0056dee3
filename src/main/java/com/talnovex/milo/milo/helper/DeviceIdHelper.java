/*
 * Picks the id once and stores it, so later calls return the same value even if the Android id
 * changes.
 */
package com.talnovex.milo.milo.helper;

import android.content.Context;
import android.text.TextUtils;

import com.quvideo.vivashow.library.commonutils.DeviceUtils;
import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;

import java.util.UUID;

/**
 * This device's id for logins, kept under "device_id": the Android id, or a random one where the
 * device has none.
 */
public class DeviceIdHelper {
    /**
     * Synchronized so two first calls cannot each pick and store a different random id.
     */
    public static synchronized String getDeviceId(Context context) {
        String id = SharedPreferencesUtils.getString(context, "device_id", null);
        if (TextUtils.isEmpty(id)) {
            id = DeviceUtils.getAndroidId(context);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
            }
            SharedPreferencesUtils.putString(context, "device_id", id);
        }
        return id;
    }
}
