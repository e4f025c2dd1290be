// Stand-in for the device-cloud SDK's log facade: hands each line to the app's logger.
package com.tuya.smart.android.common.utils;

import android.util.Log;

import unnamed.LoggerHolder;

public class L {

    public static void d(String tag, String msg) {
        LoggerHolder.log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        LoggerHolder.log(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        LoggerHolder.log(Log.ERROR, tag, msg);
    }
}
