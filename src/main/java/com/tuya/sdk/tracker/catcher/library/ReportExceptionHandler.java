/*
 * Reports each distinct exception message at most once per day. handler builds the message with
 * Catcher.getEmergency and hashes it into a key. It skips keys already published within the
 * window; otherwise it marks the key, then passes the message to the subclass's report.
 */
package com.tuya.sdk.tracker.catcher.library;

import android.content.Context;

import com.tuya.sdk.tracker.catcher.library.handler.ExceptionHandler;
import com.tuya.sdk.tracker.catcher.library.utils.MD5Utils;

public abstract class ReportExceptionHandler extends ExceptionPublisher implements ExceptionHandler {

    private static final String TAG = "TuyaExceptionHandler";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day.
     */
    private static final long FILE_CONFIG_EXPIRED_TIME = 24 * 3600 * 1000;

    public ReportExceptionHandler(Context context) {
        super(context, FILE_CONFIG_EXPIRED_TIME);
    }

    @Override
    public void handler(Throwable t) {
        if (t == null) {
            return;
        }
        String msg = Catcher.getEmergency(t);
        String key = MD5Utils.md5AsBase64(msg);
        if (isPublished(key)) {
            return;
        }
        markPublished(key);

        report(msg);
    }

    protected abstract void report(String msg);
}
