// Stand-in for Google Play services' Geofence (not served here) and its builder.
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

    public String getRequestId() {
        return id;
    }

    public static class Builder {
        private String id;
        private double latitude;
        private double longitude;
        private float radius;
        private int transitions;

        public Builder setRequestId(String id) {
            this.id = id;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            return this;
        }

        /** a fence here stays until it is removed */
        public Builder setExpirationDuration(long expiry) {
            return this;
        }

        public Builder setTransitionTypes(int transitions) {
            this.transitions = transitions;
            return this;
        }

        /**
         * Builds without checking anything. Play services' build throws when a required value,
         * such as the request id, region, transition types or expiration, was not set.
         */
        public Geofence build() {
            return new Geofence(id, latitude, longitude, radius, transitions);
        }
    }
}
