/*
 * Static shortcuts to the ServiceRegistry singleton and to the Application held by
 * LauncherApplicationAgent, which SdkInitializer.init sets.
 */
package unnamed;

import android.app.Application;

import com.tuya.smart.api.start.LauncherApplicationAgent;

public class AppServices {
    public static ServiceRegistry getServiceRegistry() {
        return ServiceRegistry.getInstance();
    }

    /**
     * Looks a service up by name, as AntiLostManager does with a class name; the result is cast to
     * whatever T the caller expects.
     */
    public static <T extends ServiceType> T getService(String name) {
        return ServiceRegistry.getInstance().getService(name);
    }

    public static Application getApplication() {
        return LauncherApplicationAgent.getInstance().getApplication();
    }

    public static LauncherApplicationAgent getLauncherAgent() {
        return LauncherApplicationAgent.getInstance();
    }
}
