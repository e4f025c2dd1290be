/*
 * Robolectric tests of the shared GoogleGeoFenceOperate. The first test tracks fences through
 * isExistGeoFenceByLocal and the listener while it adds, adds again, adds without fine location
 * permission, adds server fences in bulk and removes them. The second moves the position through
 * GeofencingClient.moveTo in and out of a fence and counts the enter reports the cloud receives,
 * while logged in and after logout. Permission is granted before each test. Each listener call is
 * recorded in heard as "ok" or "fail", so a test can check the exact sequence of outcomes.
 */
package com.tuya.sdk.geofence.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.CloudStandIn;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceTest {
    private static final String PERMISSION = "android.permission.ACCESS_FINE_LOCATION";
    private final Application app = RuntimeEnvironment.getApplication();
    private final GoogleGeoFenceOperate operate = (GoogleGeoFenceOperate) GoogleGeoFenceOperate.getInstance();
    /**
     * Starts empty for each test, because JUnit makes a new test object for every test method.
     */
    private final List<String> heard = new ArrayList<>();
    private final OnTuyaGeoFenceStatusListener listener = new OnTuyaGeoFenceStatusListener() {
        @Override
        public void onSuccess() {
            heard.add("ok");
        }

        @Override
        public void onFail(Exception e) {
            heard.add("fail");
        }
    };

    @Before
    public void grant() {
        shadowOf(app).grantPermissions(PERMISSION);
    }

    /**
     * Every local fence built here has a radius of 100, so only the id and the centre vary.
     */
    private static LocationInfo at(String id, double lat, double lng) {
        LocationInfo info = new LocationInfo();
        info.setGeoFenceId(id);
        info.setLat(lat);
        info.setLng(lng);
        info.setGeoFenceRadius(100);
        return info;
    }

    private static TuyaGeoFence server(String id, String extraInfo) {
        TuyaGeoFence fence = new TuyaGeoFence();
        fence.fenceId = id;
        fence.extraInfo = extraInfo;
        // Every server fence gets the same enter expression; only the id and extraInfo differ.
        fence.expr = "[\"$geofence\",\"==\",\"enter\"]";
        return fence;
    }

    @Test
    public void fencesAreAddedAndRemovedWithTheirLocalRecord() {
        operate.addGeoFence(Geofence.GEOFENCE_TRANSITION_ENTER, at("f1", 30, 120), listener);
        assertTrue(operate.isExistGeoFenceByLocal("f1"));
        // Adding f1 a second time leaves heard at one "ok": the repeat add calls neither listener
        // method.
        operate.addGeoFence(Geofence.GEOFENCE_TRANSITION_ENTER, at("f1", 30, 120), listener);
        assertEquals(List.of("ok"), heard);

        // Without the permission, the add neither records f2 nor calls the listener.
        shadowOf(app).denyPermissions(PERMISSION);
        operate.addGeoFence(Geofence.GEOFENCE_TRANSITION_ENTER, at("f2", 30, 120), listener);
        assertFalse(operate.isExistGeoFenceByLocal("f2"));
        assertEquals(List.of("ok"), heard);
        shadowOf(app).grantPermissions(PERMISSION);

        // f4's extraInfo has no center, and the assertions below show it is not recorded, while
        // f3, which has one, is.
        operate.addAllGeoFence(List.of(
                server("f3", "{\"center\":{\"latitude\":31.0,\"longitude\":121.0},\"radius\":200}"),
                server("f4", "{\"radius\":200}")));
        assertTrue(operate.isExistGeoFenceByLocal("f3"));
        assertFalse(operate.isExistGeoFenceByLocal("f4"));

        operate.removeGeoFence("f1", listener);
        assertFalse(operate.isExistGeoFenceByLocal("f1"));
        operate.removeAllGeoFence(listener);
        assertFalse(operate.isExistGeoFenceByLocal("f3"));
        // Three "ok" entries: the first add, removeGeoFence and removeAllGeoFence. The repeat add,
        // the denied add and the bulk add called nothing.
        assertEquals(List.of("ok", "ok", "ok"), heard);
    }

    private long reports(String fenceId) {
        // Idles the main looper first, so reports posted to it are sent before they are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Counts only enter reports for the given fence among all the requests CloudStandIn has
        // received.
        return CloudStandIn.getInstance().getReceived().stream().filter(r -> "tuya.m.geofence.report".equals(r.get("a"))
                && fenceId.equals(r.get("fenceId")) && "enter".equals(r.get("action"))).count();
    }

    @Test
    public void enteringAFenceIsReportedOnlyWhileLoggedIn() {
        // Starts outside the fence, so moving to its centre is a transition into it.
        GeofencingClient.moveTo(app, 10, 10);
        PluginManager.service(ITuyaUserPlugin.class).getUserInstance().login();
        operate.addGeoFence(Geofence.GEOFENCE_TRANSITION_ENTER, at("home", 10.5, 10.5), listener);
        GeofencingClient.moveTo(app, 10.5, 10.5);
        assertEquals(1, reports("home"));

        // After logout, a fresh exit and entry adds no report, so the count stays at 1, and the
        // fence is gone from the local record.
        PluginManager.service(ITuyaUserPlugin.class).getUserInstance().logout();
        GeofencingClient.moveTo(app, 10, 10);
        GeofencingClient.moveTo(app, 10.5, 10.5);
        assertEquals(1, reports("home"));
        assertFalse(operate.isExistGeoFenceByLocal("home"));

        PluginManager.service(ITuyaUserPlugin.class).getUserInstance().login();
        // Counts every request, of any kind, just before the dwell trigger, so the assertion below
        // shows that the trigger sent nothing at all.
        int received = CloudStandIn.getInstance().getReceived().size();
        GeoFenceTriggerManager.getInstance().trigger(4 /* dwell */, new Geofence.Builder().setRequestId("home").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(received, CloudStandIn.getInstance().getReceived().size());
    }
}
