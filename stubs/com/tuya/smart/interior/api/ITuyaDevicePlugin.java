// Stand-in for the device-cloud SDK's device plugin type.
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.TuyaSmartDevice;

public interface ITuyaDevicePlugin {
    TuyaSmartDevice getTuyaSmartDeviceInstance();
}
