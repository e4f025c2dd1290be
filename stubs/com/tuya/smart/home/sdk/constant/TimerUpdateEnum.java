// Stand-in for the device-cloud SDK's timer switch states.
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    CLOSE(0),
    OPEN(1);

    public final int updateType;

    TimerUpdateEnum(int updateType) {
        this.updateType = updateType;
    }
}
