/*
 * Checks that TuyaMeshGroupMonitorManager passes mesh group events for its own group id to an
 * IGroupListener until onDestroy runs, and that it refuses a null listener. Events are pushed
 * through the smart device instance of the device plugin.
 */
package com.tuya.sdk.sigmesh.group;

import static org.junit.Assert.assertEquals;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IGroupListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.MeshGroupEvent;

@RunWith(RobolectricTestRunner.class)
public class MeshGroupEventTest {

    private static void push(long groupId, int status) {
        PluginManager.service(ITuyaDevicePlugin.class).getTuyaSmartDeviceInstance().push(new MeshGroupEvent(groupId, status));
    }

    @Test
    public void groupEventsReachTheListenerUntilDestroyed() {
        List<String> heard = new ArrayList<>();
        TuyaMeshGroupMonitorManager manager = new TuyaMeshGroupMonitorManager(7, new IGroupListener() {
            @Override
            public void onGroupRemoved(long groupId) {
                heard.add("removed " + groupId);
            }

            @Override
            public void onGroupInfoUpdate(long groupId) {
                heard.add("updated " + groupId);
            }
        });
        // Of these four pushes only group 7 counts. Status 0 arrives as onGroupRemoved, status 2
        // as onGroupInfoUpdate, and status 1 as neither, while group 8 is ignored.
        push(7, 0);
        push(7, 2);
        push(8, 0);
        push(7, 1);
        manager.onDestroy();
        push(7, 0);
        assertEquals(List.of("removed 7", "updated 7"), heard);
    }

    @Test(expected = IllegalArgumentException.class)
    public void nullListenerIsRefused() {
        new TuyaMeshGroupMonitorManager(7, null);
    }
}
