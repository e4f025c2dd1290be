package com.tuya.sdk.tracker.catcher.library;

public final class R {

    private R() {

    }
}
