/*
 * Process-wide singleton that passes each Throwable to a replaceable ExceptionHandler, which
 * starts as ExceptionHandler.DEFAULT; the nested Holder creates the instance when getInstance
 * first touches it.
 */
package com.tuya.sdk.tracker.catcher.library;

import com.tuya.sdk.tracker.catcher.library.handler.ExceptionHandler;

public class ExceptionHandlerManager {

    private ExceptionHandler handler;

    private ExceptionHandlerManager() {
        handler = ExceptionHandler.DEFAULT;
    }

    static class Holder {
        private static final ExceptionHandlerManager INSTANCE = new ExceptionHandlerManager();

        private Holder() {
        }
    }

    /**
     * There is no null check, so setting null makes later handler calls throw
     * NullPointerException.
     */
    public void setHandler(ExceptionHandler handler) {
        this.handler = handler;
    }

    public static ExceptionHandlerManager getInstance() {
        return Holder.INSTANCE;
    }

    public void handler(Throwable throwable) {
        handler.handler(throwable);
    }
}
