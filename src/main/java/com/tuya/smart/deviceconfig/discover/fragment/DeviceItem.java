package com.tuya.smart.deviceconfig.discover.fragment;

/**
 * One found device as the popup shows it.
 */
public class DeviceItem {
    private final String name;

    public DeviceItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
