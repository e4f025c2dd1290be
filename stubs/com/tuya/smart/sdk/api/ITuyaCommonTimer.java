// Stand-in for the device-cloud SDK's cloud timer type.
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.List;

public interface ITuyaCommonTimer {
    void addTimer(TuyaTimerBuilder builder, IResultCallback callback);

    void updateTimer(TuyaTimerBuilder builder, IResultCallback callback);

    void getTimerList(String category, String devId, TimerDeviceTypeEnum deviceTimerTypeEnum, ITuyaDataCallback<TimerTask> callback);

    void updateTimerStatus(String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, List<String> timerIds, TimerUpdateEnum updateEnum, IResultCallback callback);

    void updateCategoryTimerStatus(String category, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, TimerUpdateEnum updateEnum, IResultCallback callback);
}
