// Stand-in for the device-cloud SDK's home entry (homes, devices and their events come from the cloud
// and the devices, which are not rebuilt here): it holds the homes a run puts in, hands the events a
// run sends to the listeners registered for them, and hands BLE scans on to the platform's scanner.
package com.tuya.smart.home.sdk;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.ble.api.BleConnectStatusListener;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.LongConsumer;
import java.util.function.Predicate;
import java.util.concurrent.CopyOnWriteArraySet;

public class TuyaHomeSdk {
    private static final Data DATA = new Data();
    private static final Map<String, Set<IDevListener>> DEV_LISTENERS = new ConcurrentHashMap<>();
    private static final Map<Long, Set<ITuyaHomeStatusListener>> HOME_LISTENERS = new ConcurrentHashMap<>();
    private static final Map<String, Set<BleConnectStatusListener>> BLE_LISTENERS = new ConcurrentHashMap<>();
    private static final Set<LongConsumer> HOME_ADDED_LISTENERS = new CopyOnWriteArraySet<>();

    public static Data getDataInstance() {
        return DATA;
    }

    /**
     * The returned handle can only register a listener, which is kept per device id in one shared
     * set and never removed; the SDK's device handle also sends commands to the device and can
     * unregister its listener.
     */
    public static ITuyaDevice newDeviceInstance(String devId) {
        return listener -> listenersOf(DEV_LISTENERS, devId).add(listener);
    }

    /**
     * The returned home handle can only register a status listener; the SDK's home handle also
     * fetches and changes the home's details.
     */
    public static Home newHomeInstance(long homeId) {
        return listener -> listenersOf(HOME_LISTENERS, homeId).add(listener);
    }

    public static BleManager getBleManager() {
        return (devId, listener) -> listenersOf(BLE_LISTENERS, devId).add(listener);
    }

    /** The listener hears the id of each home that becomes known. */
    public static void registerHomeAddedListener(LongConsumer listener) {
        HOME_ADDED_LISTENERS.add(listener);
    }

    public static BleOperator getBleOperator() {
        return new BleOperator();
    }

    // ---- what a run feeds in: homes, devices joining or leaving, and device events ----

    public static void putHome(HomeBean home) {
        DATA.homes.put(home.getHomeId(), home);
        for (LongConsumer listener : HOME_ADDED_LISTENERS) {
            listener.accept(home.getHomeId());
        }
    }

    public static void addDevice(long homeId, DeviceBean device) {
        DATA.homes.get(homeId).getDeviceList().add(device);
        for (ITuyaHomeStatusListener listener : listenersOf(HOME_LISTENERS, homeId)) {
            listener.onDeviceAdded(device.devId);
        }
    }

    public static void removeDevice(long homeId, String devId) {
        DATA.homes.get(homeId).getDeviceList().removeIf(device -> device.devId.equals(devId));
        for (ITuyaHomeStatusListener listener : listenersOf(HOME_LISTENERS, homeId)) {
            listener.onDeviceRemoved(devId);
        }
    }

    /** A device reports data points (a JSON object of dp id to value); listeners get the text as sent. */
    public static void sendDpUpdate(String devId, String dpStr) {
        DeviceBean device = DATA.getDeviceBean(devId);
        if (device != null && JSON.isValidObject(dpStr)) {
            JSON.parseObject(dpStr).forEach((id, value) -> {
                if (value != null) {
                    device.dps.put(id, value);
                }
            });
        }
        for (IDevListener listener : listenersOf(DEV_LISTENERS, devId)) {
            listener.onDpUpdate(devId, dpStr);
        }
    }

    /** A device's BLE link changes: "CONNECTED" or "CONNECT_BREAK". */
    public static void sendConnectStatus(String devId, String status) {
        for (BleConnectStatusListener listener : listenersOf(BLE_LISTENERS, devId)) {
            listener.onConnectStatusChanged(devId, status);
        }
    }

    /** a listener registered twice is held once */
    private static <K, L> Set<L> listenersOf(Map<K, Set<L>> map, K key) {
        return map.computeIfAbsent(key, k -> new CopyOnWriteArraySet<>());
    }

    public interface Home {
        void registerHomeStatusListener(ITuyaHomeStatusListener listener);
    }

    public interface BleManager {
        void registerDeviceConnectStatus(String devId, BleConnectStatusListener listener);
    }

    public static class BleOperator {
        public void startScan(List<ScanFilter> filters, ScanSettings settings, PendingIntent callbackIntent) {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.startScan(filters, settings, callbackIntent);
            }
        }

        public void stopScan(PendingIntent callbackIntent) {
            BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(callbackIntent);
            }
        }
    }

    /** The homes held, and what is found in them. */
    public static class Data {
        private final Map<Long, HomeBean> homes = new LinkedHashMap<>();

        public List<HomeBean> getHomeList() {
            return new ArrayList<>(homes.values());
        }

        public HomeBean getHomeBean(long homeId) {
            return homes.get(homeId);
        }

        public DeviceBean getDeviceBean(String devId) {
            for (HomeBean home : homes.values()) {
                for (DeviceBean device : home.getDeviceList()) {
                    if (device.devId.equals(devId)) {
                        return device;
                    }
                }
            }
            return null;
        }

        public GroupBean getGroupBean(long groupId) {
            for (HomeBean home : homes.values()) {
                for (GroupBean group : home.groupList) {
                    if (group.getId() == groupId) {
                        return group;
                    }
                }
            }
            return null;
        }

        public RoomBean getDeviceRoomBean(String devId) {
            return roomWhere(room -> room.deviceIds.contains(devId));
        }

        public RoomBean getGroupRoomBean(long groupId) {
            return roomWhere(room -> room.groupIds.contains(groupId));
        }

        private RoomBean roomWhere(Predicate<RoomBean> holds) {
            for (HomeBean home : homes.values()) {
                for (RoomBean room : home.rooms) {
                    if (holds.test(room)) {
                        return room;
                    }
                }
            }
            return null;
        }
    }
}
