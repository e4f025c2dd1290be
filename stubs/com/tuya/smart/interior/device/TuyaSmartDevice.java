// Stand-in for the device link (messages the cloud pushes over MQTT), which is not rebuilt here:
// it hands each message a run pushes to the listeners registered for the message's class.
package com.tuya.smart.interior.device;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaSmartDevice {
    private final Map<Class<?>, List<IDeviceMqttProtocolListener>> listeners = new ConcurrentHashMap<>();

    public void registerDeviceMqttListener(Class<?> type, IDeviceMqttProtocolListener listener) {
        listeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void unRegisterDeviceMqttListener(Class<?> type, IDeviceMqttProtocolListener listener) {
        List<IDeviceMqttProtocolListener> registered = listeners.get(type);
        if (registered != null) {
            registered.remove(listener);
        }
    }

    /**
     * A message arriving from the cloud.
     */
    public void push(Object message) {
        List<IDeviceMqttProtocolListener> registered = listeners.get(message.getClass());
        if (registered != null) {
            for (IDeviceMqttProtocolListener listener : registered) {
                listener.onResult(message);
            }
        }
    }
}
