// Stand-in for the device-cloud SDK's entry class (not available here): holds what the app hands it.
package com.tuya.smart.sdk;

import android.app.Application;

public class TuyaSdk {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
