package com.tuya.smart.api.logger;

public interface ILogger {

    /**
     * @param priority one of android.util.Log's priorities (Log.DEBUG, Log.INFO, Log.ERROR ...)
     */
    void log(int priority, String tag, String msg);
}
