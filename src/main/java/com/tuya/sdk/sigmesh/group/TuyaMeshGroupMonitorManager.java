/*
 * Forwards cloud push events about one mesh group to a single IGroupListener, keeping only events
 * whose group id matches the id given at construction. The constructor registers the instance with
 * the device plugin for MeshGroupEvent. onResult narrows each incoming object to that type, and
 * onMqtt37 turns status 0 into onGroupRemoved and status 2 into onGroupInfoUpdate. onDestroy
 * undoes the registration and is the only call that does so.
 */
package com.tuya.sdk.sigmesh.group;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener;
import com.tuya.smart.sdk.api.IGroupListener;

import unnamed.MeshGroupEvent;

public class TuyaMeshGroupMonitorManager implements IDeviceMqttProtocolListener {

    private final IGroupListener mIGroupListener;

    private final long mGroupId;

    public TuyaMeshGroupMonitorManager(long groupId, IGroupListener listener) {
        // A null listener fails here, before any registration, so no registered instance is ever
        // left without a listener.
        if (listener == null){
            throw new IllegalArgumentException();
        }
        mGroupId = groupId;
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (null != devicePlugin) {
            // If the plugin service is absent, nothing registers and the listener is never called.
            // Registration happens before mIGroupListener is assigned, which the null checks in
            // onMqtt37 allow for.
            devicePlugin.getTuyaSmartDeviceInstance().registerDeviceMqttListener(MeshGroupEvent.class, this);
        }
        mIGroupListener = listener;
    }

    public void onDestroy() {
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (null != devicePlugin) {
            devicePlugin.getTuyaSmartDeviceInstance().unRegisterDeviceMqttListener(MeshGroupEvent.class, this);
        }
    }

    /**
     * Statuses other than 0 and 2 are ignored, and so are events for any other group id.
     */
    private void onMqtt37(MeshGroupEvent value) {
        // status: 0删除 2更新
        if (value.getStatus() == 0) {
            //删除
            if (null != mIGroupListener && value.getGroupId() == mGroupId) {
                mIGroupListener.onGroupRemoved(value.getGroupId());
            }
        } else if (value.getStatus() == 2) {
            //更新
            if (null != mIGroupListener && value.getGroupId() == mGroupId) {
                // Passes the stored mGroupId, which equals the event's id after the match above.
                mIGroupListener.onGroupInfoUpdate(mGroupId);
            }
        }
    }

    @Override
    public void onResult(Object value) {
        // Objects of any other type delivered to this listener are dropped.
        if (value instanceof MeshGroupEvent) {
            onMqtt37((MeshGroupEvent) value);
        }
    }
}
