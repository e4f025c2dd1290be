// Stand-in for the device-cloud SDK's timer builder: each value is set and read under its name.
package com.tuya.smart.android.device.builder;

import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;

public class TuyaTimerBuilder {
    private String taskName;
    private String devId;
    private TimerDeviceTypeEnum deviceTimerTypeEnum;
    private String loops;
    private int status;
    private String actions;
    private boolean isAppPush;
    private String aliasName;
    private long timerId;

    public TuyaTimerBuilder taskName(String taskName) { this.taskName = taskName; return this; }
    public TuyaTimerBuilder devId(String devId) { this.devId = devId; return this; }
    public TuyaTimerBuilder deviceTimerTypeEnum(TimerDeviceTypeEnum type) { this.deviceTimerTypeEnum = type; return this; }
    public TuyaTimerBuilder loops(String loops) { this.loops = loops; return this; }
    public TuyaTimerBuilder status(int status) { this.status = status; return this; }
    public TuyaTimerBuilder actions(String actions) { this.actions = actions; return this; }
    public TuyaTimerBuilder isAppPush(boolean isAppPush) { this.isAppPush = isAppPush; return this; }
    public TuyaTimerBuilder aliasName(String aliasName) { this.aliasName = aliasName; return this; }
    public TuyaTimerBuilder timerId(long timerId) { this.timerId = timerId; return this; }

    public String taskName() { return taskName; }
    public String devId() { return devId; }
    public TimerDeviceTypeEnum deviceTimerTypeEnum() { return deviceTimerTypeEnum; }
    public String loops() { return loops; }
    public int status() { return status; }
    public String actions() { return actions; }
    public boolean isAppPush() { return isAppPush; }
    public String aliasName() { return aliasName; }
    public long timerId() { return timerId; }
}
