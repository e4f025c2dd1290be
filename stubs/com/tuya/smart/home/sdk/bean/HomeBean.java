// Stand-in for the device-cloud SDK's home bean.
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeBean {
    public long homeId;
    public boolean admin;
    public List<DeviceBean> deviceList = new CopyOnWriteArrayList<>();
    public List<GroupBean> groupList = new CopyOnWriteArrayList<>();
    public List<RoomBean> rooms = new CopyOnWriteArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public boolean isAdmin() {
        return admin;
    }
}
