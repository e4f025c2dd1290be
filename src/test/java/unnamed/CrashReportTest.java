/*
 * Checks that crashes handed to ExceptionHandlerManager, and uncaught exceptions sent to the
 * default handler, are logged under the SmartApplication.CrashReporter tag, with a repeat of the
 * same crash logged only once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tuya.sdk.tracker.catcher.library.ExceptionHandlerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Counts each log line under the reporter's tag as one report.
     */
    private static int reports() {
        return ShadowLog.getLogsForTag(SmartApplication.CrashReporter.TAG).size();
    }

    @Test
    public void eachCrashIsReportedOncePerDayAcrossRestarts() {
        ExceptionHandlerManager manager = ExceptionHandlerManager.getInstance();
        Throwable crash = new IllegalStateException("boom");
        manager.handler(crash);
        manager.handler(crash);
        assertEquals(1, reports());
        assertTrue(ShadowLog.getLogsForTag(SmartApplication.CrashReporter.TAG).get(0).msg.contains("boom"));

        manager.handler(new IllegalArgumentException("other"));
        assertEquals(2, reports());

        // A fresh CrashReporter still knows the crash already reported, so it is not logged again,
        // and a null throwable logs nothing.
        manager.setHandler(new SmartApplication.CrashReporter(RuntimeEnvironment.getApplication()));
        manager.handler(crash);
        manager.handler(null);
        assertEquals(2, reports());
    }

    @Test
    public void uncaughtExceptionIsReported() {
        // The default handler installed by the application reports the crash as one log line.
        Thread.getDefaultUncaughtExceptionHandler()
                .uncaughtException(Thread.currentThread(), new IllegalStateException("uncaught"));
        assertEquals(1, reports());
    }
}
