/*
 * Checks the IPC camera panel. PanelApp.route opens IpcCameraPanelActivity only for a matching
 * panel name and passes on the extras and request code, and the panel's content starts with an
 * EapilRenderView. The fisheye test drives that view through EapilRenderViewProxy and reads the
 * settings back off the view.
 */
package com.tuya.smart.ipc.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.tuya.smart.ipc.fisheye.sdk.EapilRenderView;
import com.tuya.smart.ipc.fisheye.sdk.EapilRenderViewProxy;
import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.FishEyeConfig;

@RunWith(RobolectricTestRunner.class)
public class CameraPanelTest {

    @Before
    public void framesOnlyAsTheClockMoves() {
        // the page performance monitor asks for every frame: frames come only as the clock moves, so the
        // looper can idle
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void routeOpensTheCameraPanelWithTheMonitorView() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", "cam1");
        // A panel name the route does not handle starts no activity.
        new PanelApp().route(home, "other_panel", extras, 7);
        assertNull(shadowOf(home).getNextStartedActivity());

        // "ipc_camera_panel_3" starts the camera panel for a result, passing on the devId extra
        // and request code 7.
        new PanelApp().route(home, "ipc_camera_panel_3", extras, 7);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        assertEquals(IpcCameraPanelActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("cam1", started.intent.getStringExtra("devId"));

        // The panel is built from the intent that route started, so it sees the same devId.
        Activity panel = Robolectric.buildActivity(IpcCameraPanelActivity.class, started.intent).setup().get();
        ViewGroup content = panel.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof EapilRenderView);
    }

    @Test
    public void fisheyeSettingsAndClicksReachTheRenderer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EapilRenderViewProxy proxy = new EapilRenderViewProxy(activity);
        // The proxy's view is the EapilRenderView itself, so its state can be read straight off
        // it.
        EapilRenderView view = (EapilRenderView) proxy.getView();
        int[] clicks = new int[1];
        proxy.setOnMonitorClickListener(() -> clicks[0]++);
        // A down and an up at the same point and time make one tap, which the monitor click
        // listener counts once.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(1, clicks[0]);

        // Template count 4 selects TEMPLE_MODE_FOUR and 2 gives TEMPLE_MODE_DEFAULT; the last
        // call's name is kept, and after two calls the reset count is 2.
        proxy.setEapilViewTemple("video", 4);
        assertEquals(FishEyeConfig.TEMPLE_MODE_FOUR, view.getVideoType());
        proxy.setEapilViewTemple("video", 2);
        assertEquals(FishEyeConfig.TEMPLE_MODE_DEFAULT, view.getVideoType());
        assertEquals("video", view.getVideoName());
        assertEquals(2, view.getResetCount());

        // The mode number comes back unchanged as the view's fix type.
        proxy.setEapilViewMode(3);
        proxy.setAutoRotation(true);
        assertEquals(3, view.getFixType());
        assertTrue(view.isAutoRotation());
    }
}
