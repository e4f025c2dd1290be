// Stand-in for the fisheye renderer's click listener type.
package com.tuya.smart.ipc.fisheye.sdk;

public interface EapilClickListener {
    void onActionUp();
}
