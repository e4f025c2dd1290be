/*
 * DeviceConfigService that holds no state and sends every scan call (start, stop, adding or
 * removing a response, release) to the BleScanManager singleton.
 */
package com.tuya.smart.deviceconfig.discover;

import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.api.IBleScanResponse;

import unnamed.BleScanManager;

public class TuyaConfigServiceImpl extends DeviceConfigService {
    @Override
    public void startScan() {
        BleScanManager.getInstance().startScan();
    }

    @Override
    public void stopScan() {
        BleScanManager.getInstance().stopScan();
    }

    @Override
    public void addScanResponse(IBleScanResponse response) {
        BleScanManager.getInstance().addScanResponse(response);
    }

    @Override
    public void removeScanResponse(IBleScanResponse response) {
        BleScanManager.getInstance().removeScanResponse(response);
    }

    @Override
    public void release() {
        BleScanManager.getInstance().release();
    }
}
