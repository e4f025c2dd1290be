package com.tuya.sdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's plugins, one registered for each plugin type.
 */
public class PluginManager {
    private static final Map<Class<?>, Object> PLUGINS = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> type, T plugin) {
        PLUGINS.put(type, plugin);
    }

    public static <T> T service(Class<T> type) {
        return type.cast(PLUGINS.get(type));
    }
}
