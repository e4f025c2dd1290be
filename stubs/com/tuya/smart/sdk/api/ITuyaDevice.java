// Stand-in for the device-cloud SDK's device type.
package com.tuya.smart.sdk.api;

public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);
}
