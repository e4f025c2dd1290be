/*
 * Wires process-wide pieces: init stores the logger, the task executor and the Application that
 * AppServices.getApplication reads, so that lookup depends on init running first; stop calls
 * ShutdownTasks.stopAll and then clear.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.api.logger.ILogger;
import com.tuya.smart.api.start.LauncherApplicationAgent;

import java.util.concurrent.Executor;

public class SdkInitializer {
    public static boolean debugEnabled;

    public static void init(Application app, ILogger logger, Executor executor) {
        LoggerHolder.setLogger(logger);
        TaskExecutor.getInstance().setExecutor(executor);
        LauncherApplicationAgent.getInstance().setApplication(app);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void stop() {
        ShutdownTasks.stopAll();
        ShutdownTasks.clear();
    }
}
