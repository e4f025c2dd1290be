// Stand-in for the device-cloud SDK's timer list bean: one category's timers.
package com.tuya.smart.sdk.bean;

import java.util.List;

public class TimerTask {
    public String category;
    public List<Timer> timerList;

    public static class Timer {
        public long timerId;
        public String loops;
        public int status;
        public String actions;
        public boolean isAppPush;
        public String aliasName;
    }
}
