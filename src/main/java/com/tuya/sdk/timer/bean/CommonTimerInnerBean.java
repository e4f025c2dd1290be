package com.tuya.sdk.timer.bean;

import java.util.List;

/**
 * The timer list as the cloud sends it: one category's timers.
 */
public class CommonTimerInnerBean {
    public String category;
    public List<TimerBean> timers;

    public static class TimerBean {
        public long id;
        public String loops;
        public int status;
        public String actions;
        public boolean isAppPush;
        public String aliasName;
    }
}
