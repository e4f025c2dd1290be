// Stand-in for Google Play services' Geofence (not served here), under the names the code calls:
// a() its id; the builder a.
package com.google.android.gms.location;

public class Geofence {
    public static final int GEOFENCE_TRANSITION_ENTER = 1;
    public static final int GEOFENCE_TRANSITION_EXIT = 2;
    public static final long NEVER_EXPIRE = -1L;

    public final String id;
    public final double latitude;
    public final double longitude;
    public final float radius;
    public final int transitions;

    Geofence(String id, double latitude, double longitude, float radius, int transitions) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitions = transitions;
    }

    /** the fence's id */
    public String a() {
        return id;
    }

    public static class a {
        private String id;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitions;

        /** id */
        public a a(String id) {
            this.id = id;
            return this;
        }

        /** circular region */
        public a a(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** expiration duration: a fence here stays until it is removed */
        public a a(long expiry) {
            return this;
        }

        /** transition types */
        public a a(int transitions) {
            this.transitions = transitions;
            return this;
        }

        public Geofence a() {
            return new Geofence(id, latitude, longitude, radius, transitions);
        }
    }
}
