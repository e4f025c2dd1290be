// Stand-in for the device-cloud SDK's user plugin type.
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.user.TuyaUser;

public interface ITuyaUserPlugin {
    TuyaUser getUserInstance();
}
