// Stand-in for the device-cloud SDK's geofence operation type.
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.List;

public interface ITuyaGeoFenceOperate {
    void addGeoFence(int transitionType, LocationInfo info, OnTuyaGeoFenceStatusListener listener);

    void addAllGeoFence(List<TuyaGeoFence> tuyaGeoFences);

    void removeAllGeoFence(OnTuyaGeoFenceStatusListener listener);

    void removeGeoFence(String geoFenceId, OnTuyaGeoFenceStatusListener listener);
}
