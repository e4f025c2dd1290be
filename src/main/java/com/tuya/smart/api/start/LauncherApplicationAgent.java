package com.tuya.smart.api.start;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application application;

    public static LauncherApplicationAgent a() {
        return INSTANCE;
    }

    public void a(Application application) {
        this.application = application;
    }

    public Application g() {
        return application;
    }
}
