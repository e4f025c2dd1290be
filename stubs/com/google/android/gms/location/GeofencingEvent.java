// Stand-in for Google Play services' GeofencingEvent: what the location service stand-in
// (GeofencingClient) puts in a fence's PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_TRANSITION = "gms.location.geofence.transition";
    static final String EXTRA_IDS = "gms.location.geofence.ids";

    private final int transition;
    private final List<Geofence> geofences = new ArrayList<>();

    private GeofencingEvent(int transition, List<String> ids) {
        this.transition = transition;
        for (String id : ids) {
            geofences.add(new Geofence.Builder().setRequestId(id).build());
        }
    }

    /** The event an intent carries, or null for an intent that carries none. */
    public static GeofencingEvent fromIntent(Intent intent) {
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        return ids == null ? null : new GeofencingEvent(intent.getIntExtra(EXTRA_TRANSITION, -1), ids);
    }

    /** The intent extras of one transition of some fences. */
    public static Intent toIntent(int transition, ArrayList<String> ids) {
        return new Intent().putExtra(EXTRA_TRANSITION, transition).putStringArrayListExtra(EXTRA_IDS, ids);
    }

    public int getGeofenceTransition() {
        return transition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return geofences;
    }
}
