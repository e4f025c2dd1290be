package com.tuya.sdk.geofence.google;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * The target of every fence's PendingIntent: hands each fence that triggered to the trigger manager.
 */
public class GeoFenceReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GeofencingEvent event = GeofencingEvent.fromIntent(intent);
        if (event == null) {
            return;
        }
        for (Geofence geofence : event.getTriggeringGeofences()) {
            GeoFenceTriggerManager.getInstance().trigger(event.getGeofenceTransition(), geofence);
        }
    }
}
