/*
 * Records which keys were published and when, both in memory and in a private SharedPreferences
 * file. A key counts as published only for mExpireTime milliseconds after it was first marked. The
 * constructor reloads the file, keeping entries still inside that window and deleting the rest.
 * After that, markPublished, unMarkPublished and isPublished update the map and the file together
 * through the one shared editor.
 */
package com.tuya.sdk.tracker.catcher.library;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.sdk.tracker.catcher.library.publish.Publisher;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 线程不安全
 */
public class ExceptionPublisher extends Publisher {

    private static final String EXCEPTION_PUBLISH_MMKV = "exception_publish_mmkv";
    private final long mExpireTime;
    private final Map<String, Long> mPublishedMap;
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;

    public ExceptionPublisher(Context context, long expireTime) {
        mExpireTime = expireTime;
        mPublishedMap = new HashMap<>();
        sharedPreferences = context.getApplicationContext().getSharedPreferences(EXCEPTION_PUBLISH_MMKV, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        long now = System.currentTimeMillis();
        for (String key : new HashSet<>(sharedPreferences.getAll().keySet())) {
            long time = sharedPreferences.getLong(key, 0);
            // A stored value of 0 or less, which is also the default for a missing key, is treated
            // as expired; with expireTime 86400000, an entry written 90000000 ms ago is removed.
            if (time > 0 && now - time <= mExpireTime) {
                mPublishedMap.put(key, time);
            } else {
                editor.remove(key);
            }
        }
        // One apply commits all the removals queued in the loop.
        editor.apply();
    }

    @Override
    public void markPublished(String key) {
        if (key == null) {
            return;
        }

        // Marking a key again keeps its first timestamp, so repeated marks never extend its expiry
        // window.
        if (!mPublishedMap.containsKey(key)) {
            long now = System.currentTimeMillis();
            mPublishedMap.put(key, now);
            editor.putLong(key, now).apply();
        }
    }

    @Override
    public void unMarkPublished(String key) {
        if (key != null && mPublishedMap.containsKey(key)) {
            remove(key);
        }
    }

    @Override
    public boolean isPublished(String key) {
        if (!mPublishedMap.containsKey(key)) {
            return false;
        }
        long time = mPublishedMap.get(key);

        // Expiry is checked on read: an entry older than mExpireTime, or with a non-positive time,
        // is dropped from both map and file and reported as unpublished.
        if (time <= 0 || System.currentTimeMillis() - time > mExpireTime) {
            remove(key);
            return false;
        }
        return true;
    }

    private void remove(String key) {
        mPublishedMap.remove(key);
        editor.remove(key).apply();
    }
}
