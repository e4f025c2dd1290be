/*
 * An eagerly created singleton holding the Application handed to it. getApplication returns null
 * until setApplication runs, and the last call wins.
 */
package com.tuya.smart.api.start;

import android.app.Application;

public class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private Application application;

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
