// Stand-in for the device-cloud SDK's timer owner types.
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE("device");

    public final String type;

    TimerDeviceTypeEnum(String type) {
        this.type = type;
    }
}
