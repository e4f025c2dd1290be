// Stand-in for the device-cloud SDK's device bean. Its kinds (Zigbee sub-device, mesh Wi-Fi ...) are
// the names in `kinds`.
package com.tuya.smart.sdk.bean;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceBean {
    public String devId;
    public String name;
    public String uuid;
    public String iconUrl;
    public String categoryCode;
    public String meshId;
    public String cadv;
    public long attribute;
    public ProductBean productBean;
    public Map<String, Object> dps = new ConcurrentHashMap<>();
    public Set<String> kinds = new HashSet<>();

    public String getCategoryCode() { return categoryCode; }
    public String getIconUrl() { return iconUrl; }
    public String getName() { return name; }
    public long getAttribute() { return attribute; }
    public ProductBean getProductBean() { return productBean; }
    public String getMeshId() { return meshId; }
    public String getCadv() { return cadv; }

    /**
     * In this stub each kind check only tests whether its name is present in kinds, which callers
     * must fill; the SDK's own bean works out a device's kind from the device's data instead.
     */
    public boolean isBleMeshWifi() { return kinds.contains("bleMeshWifi"); }
    public boolean is433Wifi() { return kinds.contains("433Wifi"); }
    public boolean isZigBeeWifi() { return kinds.contains("zigBeeWifi"); }
    public boolean isInfraredWifi() { return kinds.contains("infraredWifi"); }
    public boolean isSigMesh() { return kinds.contains("sigMesh"); }
    public boolean is433SubDev() { return kinds.contains("433SubDev"); }
    public boolean isZigBeeSubDev() { return kinds.contains("zigBeeSubDev"); }
    public boolean isVirtual() { return kinds.contains("virtual"); }
}
