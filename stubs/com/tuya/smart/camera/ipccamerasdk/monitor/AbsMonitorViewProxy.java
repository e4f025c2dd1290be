// Stand-in for the camera SDK's monitor view proxy type.
package com.tuya.smart.camera.ipccamerasdk.monitor;

import android.view.View;

public abstract class AbsMonitorViewProxy {

    public abstract View getView();

    public abstract void setOnMonitorClickListener(MonitorClickCallback clickCallback);

    public abstract void setEapilViewMode(int mode);

    public abstract void setEapilViewTemple(String name, int temple);

    public abstract void setAutoRotation(boolean enable);
}
