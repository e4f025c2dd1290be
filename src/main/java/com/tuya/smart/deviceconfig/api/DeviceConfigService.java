package com.tuya.smart.deviceconfig.api;

import unnamed.ServiceType;

/**
 * Scans for Bluetooth LE devices and hands what it finds to the responses added.
 */
public abstract class DeviceConfigService extends ServiceType {

    public abstract void startScan();

    public abstract void stopScan();

    public abstract void addScanResponse(IBleScanResponse response);

    public abstract void removeScanResponse(IBleScanResponse response);

    public abstract void release();
}
