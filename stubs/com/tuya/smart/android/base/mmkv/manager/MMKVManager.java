// Stand-in for the MMKV key-value store (not available here), over SharedPreferences. Like MMKV, a
// store is one per name in the process, whichever context opens it.
package com.tuya.smart.android.base.mmkv.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tuya.smart.sdk.TuyaSdk;

public class MMKVManager {
    private final String name;

    public MMKVManager(Context context, String name, boolean multiProcess) {
        this.name = name;
    }

    private SharedPreferences preferences() {
        return TuyaSdk.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences().getString(key, defaultValue);
    }
}
