// Stand-in for the device-cloud SDK's BLE connect status listener type.
package com.tuya.smart.android.ble.api;

public interface BleConnectStatusListener {
    void onConnectStatusChanged(String devId, String status);
}
