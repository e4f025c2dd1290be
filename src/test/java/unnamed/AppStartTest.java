/*
 * Checks start-up through the manifest's SmartApplication: the SDK and the service registry hold
 * that application, start-up is logged, the family service is registered, and the page performance
 * monitor runs until SdkInitializer.stop. The second test checks that
 * SdkInitializer.setDebugEnabled gates debug lines from L while error lines always pass.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.sdk.TuyaSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationStartsSdkAndStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SmartApplication);
        assertSame(app, AppServices.getApplication());
        assertSame(app, TuyaSdk.getApplication());
        // Collects every start-up log line under the SmartApplication tag into one string for the
        // contains checks.
        String started = ShadowLog.getLogsForTag("SmartApplication").toString();
        assertTrue(started.contains("started unnamed.SmartApplication with logger and executor"));
        assertTrue(started.contains("service " + AbsFamilyService.class.getName() + " registered"));
        assertTrue(AppServices.getService(AbsFamilyService.class.getName()) instanceof FamilyService);

        assertTrue(PagePerformanceMonitor.Companion.getInstance().isEnabled());
        SdkInitializer.stop();
        assertFalse(PagePerformanceMonitor.Companion.getInstance().isEnabled());
    }

    @Test
    public void debugLinesPassOnlyWithDebugEnabled() {
        SdkInitializer.setDebugEnabled(false);
        com.tuya.smart.android.common.utils.L.d("T", "hidden");
        com.tuya.smart.android.common.utils.L.e("T", "shown");
        SdkInitializer.setDebugEnabled(true);
        com.tuya.smart.android.common.utils.L.d("T", "debug");
        // Of the three calls only "hidden" is dropped, leaving "shown" first and "debug" second.
        assertEquals(2, ShadowLog.getLogsForTag("T").size());
        assertEquals("debug", ShadowLog.getLogsForTag("T").get(1).msg);
    }
}
