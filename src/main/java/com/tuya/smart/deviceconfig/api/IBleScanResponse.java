/*
 * Receives each Bluetooth LE scan result, one call per result.
 */
package com.tuya.smart.deviceconfig.api;

import android.bluetooth.le.ScanResult;

public interface IBleScanResponse {

    void onResult(ScanResult result);
}
