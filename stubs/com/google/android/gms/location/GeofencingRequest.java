// Stand-in for Google Play services' GeofencingRequest, under the names the code calls.
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public class GeofencingRequest {
    public static final int INITIAL_TRIGGER_ENTER = 1;

    public final int initialTrigger;
    public final List<Geofence> geofences;

    GeofencingRequest(int initialTrigger, List<Geofence> geofences) {
        this.initialTrigger = initialTrigger;
        this.geofences = geofences;
    }

    public static class a {
        private int initialTrigger;
        private final List<Geofence> geofences = new ArrayList<>();

        /** initial trigger */
        public a a(int initialTrigger) {
            this.initialTrigger = initialTrigger;
            return this;
        }

        /** adds a geofence */
        public a a(Geofence geofence) {
            geofences.add(geofence);
            return this;
        }

        public GeofencingRequest a() {
            return new GeofencingRequest(initialTrigger, geofences);
        }
    }
}
