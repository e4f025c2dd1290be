/*
 * Sends cloud timer requests. Each method fills an ApiParams for one named API at version 1.0 with
 * the business id, the business type taken from the enum's type field, and the timer fields. It
 * then passes the params to asyncRequest with the expected response class and the caller's
 * listener, which receives the outcome. The methods share no state beyond the API name constants.
 */
package com.tuya.sdk.timer.business;

import com.tuya.sdk.timer.bean.CommonTimerInnerBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;

import java.util.List;

public class CommonTimerBusiness extends Business {

    /***
     * 云定时添加接口
     */
    private static final String ALARM_TIMER_ADD = "tuya.m.clock.dps.add";
    /***
     * 云定时修改接口
     */
    private static final String ALARM_TIMER_UPDATE = "tuya.m.clock.dps.update";
    /***
     * 云定时列表获取接口
     */
    private static final String ALARM_TIMER_LIST = "tuya.m.clock.dps.list";

    /***
     *  定时批量开关状态修改接口
     */
    private static final String ALARM_TIMER_UPDATE_STATUS = "tuya.m.clock.batch.status.update";

    /***
     *  定时分类开关状态修改接口
     */
    private static final String ALARM_TIMER_UPDATE_CATEGORY_STATUS = "tuya.m.clock.category.status.update";

    public void addTimer(String taskName, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, String loops,
                         int status, String actions, boolean isAppPush, String aliasName, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(ALARM_TIMER_ADD, "1.0");
        // The request is marked as needing a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("bizType", timerDeviceTypeEnum.type);
        apiParams.putPostData("loops", loops);
        // The task name travels as the "category" field, the same key getTimerList filters on.
        apiParams.putPostData("category", taskName);
        apiParams.putPostData("status", status);
        apiParams.putPostData("actions", actions);
        apiParams.putPostData("isAppPush", isAppPush);
        apiParams.putPostData("aliasName", aliasName);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateTimer(long id, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, String loops,
                            int status, String actions, boolean isAppPush, String alias, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(ALARM_TIMER_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("bizType", timerDeviceTypeEnum.type);
        // The timer is picked by id. No category is sent, so an update cannot move a timer between
        // categories.
        apiParams.putPostData("id", id);
        apiParams.putPostData("loops", loops);
        apiParams.putPostData("status", status);
        apiParams.putPostData("actions", actions);
        apiParams.putPostData("isAppPush", isAppPush);
        apiParams.putPostData("aliasName", alias);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getTimerList(String category, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, ResultListener<CommonTimerInnerBean> listener) {
        ApiParams apiParams = new ApiParams(ALARM_TIMER_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("bizType", timerDeviceTypeEnum.type);
        apiParams.putPostData("category", category);
        // The reply is parsed into CommonTimerInnerBean before reaching the listener.
        asyncRequest(apiParams, CommonTimerInnerBean.class, listener);
    }

    public void updateTimerStatus(String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum, List<String> timerIds,
                                  TimerUpdateEnum updateEnum, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(ALARM_TIMER_UPDATE_STATUS, "1.0");
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("bizType", timerDeviceTypeEnum.type);
        // The ids go as one comma-joined string, not as a list.
        apiParams.putPostData("ids", getIdString(timerIds));
        apiParams.putPostData("status", updateEnum.updateType);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    private String getIdString(List<String> timerIds) {
        // A null or empty list gives an empty string rather than an error.
        if (timerIds == null || timerIds.size() == 0) {
            return "";
        }
        StringBuilder ids = new StringBuilder();
        // Puts a comma between items only, for example ["12","34"] becomes "12,34" with no
        // trailing comma.
        for (int i = 0; i < timerIds.size(); i++) {
            ids.append(timerIds.get(i));
            if (i != timerIds.size() - 1) {
                //不是最后一个
                ids.append(",");
            }
        }
        return ids.toString();
    }


    public void updateCategoryTimerStatus(String category, String bizId, TimerDeviceTypeEnum timerDeviceTypeEnum,
                                          TimerUpdateEnum updateEnum, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(ALARM_TIMER_UPDATE_CATEGORY_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("bizType", timerDeviceTypeEnum.type);
        // Sends a category and no id list, so the status change is addressed by category.
        apiParams.putPostData("category", category);
        // The numeric status comes from the enum's updateType field, as in updateTimerStatus.
        apiParams.putPostData("status", updateEnum.updateType);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
