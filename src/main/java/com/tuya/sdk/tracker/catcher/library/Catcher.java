package com.tuya.sdk.tracker.catcher.library;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Catcher {

    private Catcher() {
    }

    /**
     * The text that identifies a crash: its type, message and stack trace, causes included.
     */
    public static String getEmergency(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
