// Stand-in for the device-cloud SDK's group listener type.
package com.tuya.smart.sdk.api;

public interface IGroupListener {
    void onGroupRemoved(long groupId);

    void onGroupInfoUpdate(long groupId);
}
