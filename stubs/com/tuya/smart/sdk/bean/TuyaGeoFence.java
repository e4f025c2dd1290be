// Stand-in for the device-cloud SDK's server geofence bean: its id, extra-info JSON and expression.
package com.tuya.smart.sdk.bean;

public class TuyaGeoFence {
    public String fenceId;
    public String extraInfo;
    public String expr;

    public String getFenceId() { return fenceId; }
    public String getExtraInfo() { return extraInfo; }
    public String getExpr() { return expr; }
}
