package unnamed;

import android.util.Log;

import com.tuya.smart.api.logger.ILogger;

/**
 * Holds the logger handed to SdkInitializer.init; every log line of the app goes through it.
 * Debug lines pass only while SdkInitializer.debugEnabled is set.
 */
public class LoggerHolder {
    private static volatile ILogger logger;

    public static void setLogger(ILogger logger) {
        LoggerHolder.logger = logger;
    }

    public static void log(int priority, String tag, String msg) {
        ILogger current = logger;
        if (current == null || (priority < Log.INFO && !SdkInitializer.debugEnabled)) {
            return;
        }
        current.log(priority, tag, msg);
    }
}
