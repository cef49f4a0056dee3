/*
 * Picks the most accurate last-known fix across all location providers and keeps its latitude and
 * longitude as strings. It falls back to the pair saved in shared preferences only while either
 * field is still empty. A pair that is set is written back to those preferences, so a later call
 * with no fix reuses it.
 */
package com.talnovex.milo.milo.home;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.quvideo.vivashow.library.commonutils.SharedPreferencesUtils;

import java.util.List;

public class LocationHelper {
    private static final String LOG_TAG = "yang";
    String latitude;
    String longitude;

    public void updateLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();
        Location updatedLocation = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A smaller accuracy value means a tighter radius in metres, so a fix replaces the
            // current choice only when its value is lower. For example, a 12 m fix beats a 30 m
            // one.
            if (location != null && (updatedLocation == null || location.getAccuracy() < updatedLocation.getAccuracy())) {
                updatedLocation = location;
            }
        }
        if (updatedLocation != null) {
            latitude = String.valueOf(updatedLocation.getLatitude());
            longitude = String.valueOf(updatedLocation.getLongitude());
        }
        // The fields keep values from earlier calls on the same helper. The saved pair is read
        // only when no fix has ever filled them, and a key that was never saved gives an empty
        // string.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            latitude = SharedPreferencesUtils.getString(context, "latitude", "");
            longitude = SharedPreferencesUtils.getString(context, "longitude", "");
        } else {
            SharedPreferencesUtils.putString(context, "latitude", latitude);
            SharedPreferencesUtils.putString(context, "longitude", longitude);
        }
    }
}
