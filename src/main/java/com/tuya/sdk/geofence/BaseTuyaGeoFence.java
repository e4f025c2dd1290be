/*
 * Keeps the set of fence ids known on this device in a private SharedPreferences file, so it
 * survives restarts. Only a key's presence counts: adding stores true under the id, removing
 * deletes it, and clearing empties the file. Writes use apply(), so they return before reaching
 * disk.
 */
package com.tuya.sdk.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

/**
 * The local record of registered fence ids, kept across restarts.
 */
public class BaseTuyaGeoFence {
    private static final String GEOFENCE_IDS = "tuya_geofence_ids";

    private SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences(GEOFENCE_IDS, Context.MODE_PRIVATE);
    }

    public boolean isExistGeoFenceByLocal(String geoFenceId) {
        return preferences().contains(geoFenceId);
    }

    public void addGeoFenceByLocal(String geoFenceId) {
        preferences().edit().putBoolean(geoFenceId, true).apply();
    }

    public void removeGeoFenceByLocal(String geoFenceId) {
        preferences().edit().remove(geoFenceId).apply();
    }

    public void clearLocalGeoFenceIds() {
        preferences().edit().clear().apply();
    }
}
