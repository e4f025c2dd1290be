/*
 * Exposes cloud timer operations through ITuyaCommonTimer as a lazily created singleton. It maps
 * each call onto CommonTimerBusiness and adapts the business listener back into the caller's
 * callback. Every method unpacks its arguments or TuyaTimerBuilder and issues the matching
 * request. On failure it forwards the BusinessResponse error code and message, and on success it
 * reports completion; the timer list is first converted to TimerTask by ResposeMapper. All calls
 * share the one CommonTimerBusiness created with the instance, and a null callback is allowed:
 * results are then dropped.
 */
package com.tuya.sdk.timer.presenter;

import com.tuya.sdk.timer.bean.CommonTimerInnerBean;
import com.tuya.sdk.timer.business.CommonTimerBusiness;
import com.tuya.sdk.timer.response.ResposeMapper;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaCommonTimer;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.List;

public class TuyaCommonTimerManager implements ITuyaCommonTimer {
    private static final String TAG = "TuyaCommonTimerManager";
    /**
     * Created once in the constructor and reused by every request.
     */
    private CommonTimerBusiness commonTimerBusiness;

    /**
     * volatile makes other threads see the fully built instance that the double-checked locking in
     * getInstance publishes.
     */
    private static volatile ITuyaCommonTimer instance;

    public static ITuyaCommonTimer getInstance() {
        // The first check skips the lock once the instance exists. The second, inside the lock,
        // stops two racing threads from each creating one.
        if (instance == null) {
            synchronized (TuyaCommonTimerManager.class) {
                if (instance == null) {
                    instance = new TuyaCommonTimerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private TuyaCommonTimerManager() {
        commonTimerBusiness = new CommonTimerBusiness();
    }

    @Override
    public void addTimer(TuyaTimerBuilder builder, final IResultCallback callback) {
        // The builder's devId is sent as bizId and its taskName as the category.
        commonTimerBusiness.addTimer(builder.taskName(), builder.devId(), builder.deviceTimerTypeEnum(), builder.loops(),
                builder.status(), builder.actions(), builder.isAppPush(), builder.aliasName(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                        if (callback != null) {
                            // Only the response's code and message reach the caller. The result
                            // and errors arguments are not forwarded.
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                        if (callback != null) {
                            // Fires on any success reply; the Boolean result is not inspected.
                            callback.onSuccess();
                        }
                    }
                });
    }

    @Override
    public void updateTimer(TuyaTimerBuilder builder, final IResultCallback callback) {
        // timerId selects the timer to change; the other builder fields replace its settings.
        commonTimerBusiness.updateTimer(builder.timerId(), builder.devId(), builder.deviceTimerTypeEnum(),
                builder.loops(), builder.status(), builder.actions(), builder.isAppPush(),
                builder.aliasName(), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                        if (callback != null) {
                            // Same failure mapping as addTimer.
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
    }


    @Override
    public void getTimerList(String category, String devId, TimerDeviceTypeEnum deviceTimerTypeEnum, final ITuyaDataCallback<TimerTask> callback) {
        commonTimerBusiness.getTimerList(category, devId, deviceTimerTypeEnum, new Business.ResultListener<CommonTimerInnerBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, CommonTimerInnerBean result, String errors) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, CommonTimerInnerBean result, String errors) {
                if (callback != null) {
                    // The raw list bean is converted to TimerTask before reaching the caller.
                    callback.onSuccess(ResposeMapper.toTimerTask(result));
                }
            }
        });
    }

    @Override
    public void updateTimerStatus(String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, List<String> timerIds, TimerUpdateEnum updateEnum, final IResultCallback callback) {
        // The id list is joined into one comma-separated string by the business layer, so an empty
        // or null list is sent as an empty string.
        commonTimerBusiness.updateTimerStatus(bizId, timerDeviceTypeEnum, timerIds, updateEnum, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                if (callback != null) {
                    // The caller only learns that the request succeeded, not which timers changed.
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void updateCategoryTimerStatus(String category, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, TimerUpdateEnum updateEnum, final IResultCallback callback) {
        // Addresses timers by category instead of ids, with the same error and success mapping as
        // the other methods.
        commonTimerBusiness.updateCategoryTimerStatus(category, bizId, timerDeviceTypeEnum, updateEnum, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
