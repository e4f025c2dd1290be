// Stand-in for the camera SDK's monitor click callback type.
package com.tuya.smart.camera.ipccamerasdk.monitor;

public interface MonitorClickCallback {
    void onClick();
}
