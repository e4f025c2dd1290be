// Stand-in for the device-cloud SDK's geofence plugin type.
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.ITuyaGeoFence;

public interface ITuyaGeoFencePlugin {
    ITuyaGeoFence getGeoFenceInstance();
}
