// Stand-in for the device-cloud SDK's geofence report type.
package com.tuya.smart.sdk.api;

public interface ITuyaGeoFence {
    void report(String fenceId, String action);
}
