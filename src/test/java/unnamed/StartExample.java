package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.tuya.smart.ipc.panel.PanelApp;
import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Not a test: the README's start example. Robolectric boots the Application from the manifest;
 * this prints what its start did, then opens the camera panel. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        // the page performance monitor asks for every frame: frames come only as the clock moves, so the
        // looper can idle
        ShadowChoreographer.setPaused(true);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle extras = new Bundle();
        extras.putString("devId", "camera-1");
        new PanelApp().route(home, "ipc_camera_panel_3", extras, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        System.out.println("route ipc_camera_panel_3 -> " + intent.getComponent().getClassName() + " " + intent.getExtras());
        Activity panel = Robolectric.buildActivity(IpcCameraPanelActivity.class, intent).setup().get();
        ViewGroup content = panel.findViewById(android.R.id.content);
        System.out.println("camera panel shows " + content.getChildAt(0).getClass().getName());
    }
}
