// Stand-in for the device-cloud SDK's group bean.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {
    public long id;
    public String name;
    public String iconUrl;
    public int type;
    public List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() { return id; }
    public String getName() { return name; }
    public String getIconUrl() { return iconUrl; }
    public int getType() { return type; }
    public List<DeviceBean> getDeviceBeans() { return deviceBeans; }
}
