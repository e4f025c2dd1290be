// Stand-in for the device-cloud SDK's entry class (not available here): holds what the app hands it,
// and the phone's last known position, which a run sets (the location service is not rebuilt).
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;
    private static String latitude;
    private static String longitude;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void setLocation(String lat, String lon) {
        latitude = lat;
        longitude = lon;
    }

    public static String getLatitude() {
        return latitude;
    }

    public static String getLongitude() {
        return longitude;
    }
}
