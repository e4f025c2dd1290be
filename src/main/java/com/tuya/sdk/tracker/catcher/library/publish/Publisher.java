/*
 * Abstract contract for recording, clearing and checking whether a string key has been published.
 */
package com.tuya.sdk.tracker.catcher.library.publish;

public abstract class Publisher {

    protected abstract void markPublished(String key);

    protected abstract void unMarkPublished(String key);

    protected abstract boolean isPublished(String key);
}
