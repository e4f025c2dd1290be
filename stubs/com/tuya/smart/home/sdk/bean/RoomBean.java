// Stand-in for the device-cloud SDK's room bean: its name and the devices and groups in it.
package com.tuya.smart.home.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class RoomBean {
    public String name;
    public List<String> deviceIds = new ArrayList<>();
    public List<Long> groupIds = new ArrayList<>();

    public String getName() {
        return name;
    }
}
