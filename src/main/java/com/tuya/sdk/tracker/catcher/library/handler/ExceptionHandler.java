package com.tuya.sdk.tracker.catcher.library.handler;

public interface ExceptionHandler {

    /**
     * In force until a handler is set: drops the throwable.
     */
    ExceptionHandler DEFAULT = t -> {
    };

    void handler(Throwable t);
}
