package com.tuya.smart.deviceconfig.discover.bean;

/**
 * A device found by the scan, as the list screen gets it (JSON).
 */
public class DiscoverDataBean {
    private String name;
    private String mac;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
