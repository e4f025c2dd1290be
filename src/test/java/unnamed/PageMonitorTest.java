/*
 * Checks the page monitors under Robolectric. PageStartupMonitor reports activity and fragment
 * start-ups with launch costs, PagePerformanceMonitor reports memory, CPU and frame samples when a
 * page pauses, and PageTargetRegistry matches pages and logs events. With the Choreographer
 * paused, frames come only as the test moves the main looper clock, so timings follow the
 * simulated clock exactly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tuya.smart.apm.page.ActivityStartupInfo;
import com.tuya.smart.apm.page.FragmentStartupInfo;
import com.tuya.smart.apm.page.IPageStartupCallback;
import com.tuya.smart.apm.performance.IPagePerformanceInfoCallback;
import com.tuya.smart.apm.performance.PagePerformanceInfo;
import com.tuya.smart.apm.report.TargetPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageMonitorTest {

    /**
     * Returns a plain view so the fragment has something to lay out and draw once added.
     */
    public static class ViewFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getActivity());
        }
    }

    /** The platform's process memory figures, which Robolectric leaves empty. */
    @Implements(ActivityManager.class)
    public static class MemoryShadow extends ShadowActivityManager {
        /**
         * Returns one entry whatever pids are asked for, with 4000 kB of Dalvik and 3000 kB of
         * native PSS, so the total PSS is 7000 kB.
         */
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo info = new Debug.MemoryInfo();
            info.dalvikPss = 4000;
            info.nativePss = 3000;
            return new Debug.MemoryInfo[]{info};
        }
    }

    /** A page whose start takes 20 ms. */
    public static class SlowStartActivity extends HostActivity {
        @Override
        protected void onStart() {
            super.onStart();
            // Under Robolectric, SystemClock.sleep moves the simulated clock forward instead of
            // blocking, so the launch cost measured across onStart is exactly 20 ms.
            SystemClock.sleep(20);
        }
    }

    /** a few frames, one at a time: the window is laid out and drawn */
    private static void idle() {
        // Five steps of 20 ms, so the monitors see frames one at a time rather than one jump of
        // clock.
        for (int frame = 0; frame < 5; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void activityAndFragmentStartupsAreReported() {
        // frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        ActivityController<HostActivity> first = Robolectric.buildActivity(HostActivity.class).setup();
        idle();
        List<ActivityStartupInfo> activities = new ArrayList<>();
        List<FragmentStartupInfo> fragments = new ArrayList<>();
        // The callback is added after the first page has settled, so the reports begin with the
        // move from first to home.
        PageStartupMonitor.Companion.getInstance().addCallback(new IPageStartupCallback() {
            @Override
            public void onReportActivityStartup(ActivityStartupInfo info) {
                activities.add(info);
            }

            @Override
            public void onReportFragmentStartup(FragmentStartupInfo info) {
                fragments.add(info);
            }
        });

        // Pausing first before home is created and stopping it only afterwards follows the
        // platform's order for a page switch, and makes report 0 a launch from first to home.
        first.pause();
        ActivityController<SlowStartActivity> home = Robolectric.buildActivity(SlowStartActivity.class).setup();
        first.stop();
        idle();
        assertLaunchedIn20Ms(activities.get(0), first.get(), home.get());

        // to a detail page and back: the home page starts again without a new create
        home.pause();
        ActivityController<HostActivity> detail = Robolectric.buildActivity(HostActivity.class).setup();
        home.stop();
        idle();
        // Report 1 is home to detail and goes unchecked. Report 2 is the way back, where home's
        // restart runs onStart and its 20 ms again.
        detail.pause();
        home.restart().resume();
        detail.stop().destroy();
        idle();
        assertLaunchedIn20Ms(activities.get(2), detail.get(), home.get());

        // to the background and back
        home.pause().stop();
        home.restart().resume();
        idle();
        // Going to the background and back yields report 3, from home to home.
        assertLaunchedIn20Ms(activities.get(3), home.get(), home.get());

        // Adding a fragment with a view to home gives one fragment report carrying its tag, with
        // home's key as the host.
        home.get().getFragmentManager().beginTransaction().add(android.R.id.content, new ViewFragment(), "list").commitNow();
        idle();
        assertEquals(1, fragments.size());
        assertEquals("list", fragments.get(0).getTag());
        assertEquals(PageKeyUtils.getActivityKey(home.get()), fragments.get(0).getHostKey());
    }

    /**
     * The launch cost must equal the 20 ms slept in onStart, while the other and total costs are
     * only bounded: other is not negative and total is at least the launch cost.
     */
    private static void assertLaunchedIn20Ms(ActivityStartupInfo startup, Activity from, Activity to) {
        assertEquals(PageKeyUtils.getActivityKey(from), startup.getFromPage());
        assertEquals(PageKeyUtils.getActivityKey(to), startup.getToPage());
        assertEquals(20, startup.getLaunchCost());
        assertTrue(startup.getOtherCost() >= 0 && startup.getTotalCost() >= 20);
    }

    @Test
    // a sandbox of its own (another instrumentation), so the app's ActivityManager gets the shadow
    @Config(shadows = MemoryShadow.class, instrumentedPackages = "com.tuya.smart.apm")
    public void pagePerformanceIsReportedWhenThePagePausesUntilDisabled() {
        // frames come only as the clock moves
        ShadowChoreographer.setPaused(true);
        List<PagePerformanceInfo> reports = new ArrayList<>();
        IPagePerformanceInfoCallback callback = reports::add;
        PagePerformanceMonitor monitor = PagePerformanceMonitor.Companion.getInstance();
        monitor.addCallback(callback);
        ActivityController<HostActivity> page = Robolectric.buildActivity(HostActivity.class).setup();
        // Three seconds of clock give the monitor time to sample, and the work thread's looper is
        // then idled so the work queued on it runs before the pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadowOf(GlobalWorkThread.getInstance().getLooper()).idle();
        // Pausing the page delivers one report; 4000 + 3000 from the memory shadow gives an
        // average total PSS of 7000.
        page.pause();
        assertEquals(1, reports.size());
        assertFalse(reports.get(0).getMemory().isEmpty());
        assertFalse(reports.get(0).getCpu().isEmpty());
        assertEquals(7000, reports.get(0).getAverageTotalPssKb(), 0.1);
        // the user comes back to the page: it is measured again
        page.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        page.pause();
        // The second report, delivered at the next pause, carries frame samples.
        assertEquals(2, reports.size());
        assertFalse(reports.get(1).getFrame().isEmpty());

        // While disabled, a page that pauses brings no report, and enable then turns the shared
        // monitor back on.
        monitor.disable();
        Robolectric.buildActivity(HostActivity.class).setup().pause();
        assertEquals(2, reports.size());
        monitor.enable();
    }

    @Test
    public void targetPagesAreFoundAndEventsTracked() {
        // The third field names the activity class a target applies to, with "*" meaning any, so
        // "panel" matches under any class but "camera" only from com.app.CameraActivity.
        PageTargetRegistry.INSTANCE.registerTargetPages(List.of(new TargetPage("home", "panel", "*"),
                new TargetPage("home", "camera", "com.app.CameraActivity")));
        assertEquals("panel", PageTargetRegistry.INSTANCE.findTargetPage("panel@123", "home@9", "Any").getPath());
        assertNull(PageTargetRegistry.INSTANCE.findTargetPage("camera@1", "home@9", "Any"));
        assertEquals("camera", PageTargetRegistry.INSTANCE.findTargetPage("camera@1", "home@9", "com.app.CameraActivity").getPath());

        // The event map is logged under the EventTracker tag in its toString form.
        PageTargetRegistry.INSTANCE.reportPrimaryEvent(Map.of("page", "panel"));
        assertTrue(ShadowLog.getLogsForTag("EventTracker").get(0).msg.contains("{page=panel}"));
    }
}
