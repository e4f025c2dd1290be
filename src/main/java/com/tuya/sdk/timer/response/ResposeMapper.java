/*
 * Copies the cloud's timer list into the TimerTask type the caller gets, one Timer for each
 * TimerBean, in the same order.
 */
package com.tuya.sdk.timer.response;

import com.tuya.sdk.timer.bean.CommonTimerInnerBean;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;

/**
 * Maps the cloud's timer list to the TimerTask the caller gets.
 */
public final class ResposeMapper {

    private ResposeMapper() {
    }

    public static TimerTask toTimerTask(CommonTimerInnerBean bean) {
        TimerTask task = new TimerTask();
        task.category = bean.category;
        task.timerList = new ArrayList<>();
        // The bean and its timers list must be non-null. An empty list gives a task with an empty,
        // non-null timerList.
        for (CommonTimerInnerBean.TimerBean timerBean : bean.timers) {
            TimerTask.Timer timer = new TimerTask.Timer();
            timer.timerId = timerBean.id;
            timer.loops = timerBean.loops;
            timer.status = timerBean.status;
            timer.actions = timerBean.actions;
            timer.isAppPush = timerBean.isAppPush;
            timer.aliasName = timerBean.aliasName;
            task.timerList.add(timer);
        }
        return task;
    }
}
