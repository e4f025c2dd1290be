/*
 * Wires the app together in onCreate. It first sets debug mode from the debuggable flag and starts
 * SdkInitializer with the platform's Log.println as logger and a single-thread executor. It then
 * starts the SDK and registers the device, user and geofence plugins and the family and
 * device-config services. Three parts register their stop with ShutdownTasks: the executor, the
 * BLE scan and the performance monitor. Uncaught exceptions go to the crash reporter first and
 * then to whichever default handler was set before.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.geofence.GeoFenceReporter;
import com.tuya.sdk.geofence.google.GoogleGeoFenceOperate;
import com.tuya.sdk.tracker.catcher.library.ExceptionHandlerManager;
import com.tuya.sdk.tracker.catcher.library.ReportExceptionHandler;
import com.tuya.smart.apm.lifecycle.PageLifecycleDispatcher;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.deviceconfig.discover.TuyaConfigServiceImpl;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGeoFenceOperatePlugin;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.interior.device.TuyaSmartDevice;
import com.tuya.smart.interior.user.TuyaUser;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's start: sets the SDK going with a logger and an executor and registers its services.
 */
public class SmartApplication extends Application {
    private static final String TAG = "SmartApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Set before init, so debug lines written during init are already filtered by this flag.
        SdkInitializer.setDebugEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        SdkInitializer.init(this, Log::println, executor);
        // shutdown lets tasks already queued finish and refuses any new ones.
        ShutdownTasks.register(executor::shutdown);
        TuyaSdk.init(this);
        TuyaSmartDevice device = new TuyaSmartDevice();
        // Each supplier returns the one instance made here, so every lookup of the plugin gets the
        // same object.
        PluginManager.registerService(ITuyaDevicePlugin.class, () -> device);
        TuyaUser user = new TuyaUser();
        PluginManager.registerService(ITuyaUserPlugin.class, () -> user);
        user.addLoginListener(login -> {
            if (login) {
                AntiLostManager.INSTANCE.onUserLogin();
            } else {
                AntiLostManager.INSTANCE.onUserLogout();
            }
        });
        // Registered under the abstract type's class name, which is the name callers must pass to
        // ServiceRegistry.getService.
        register(AbsFamilyService.class, new FamilyService());
        register(DeviceConfigService.class, new TuyaConfigServiceImpl());
        // At shutdown only the scan stops; responses added to BleScanManager stay registered.
        ShutdownTasks.register(BleScanManager.getInstance()::stopScan);
        GeoFenceReporter geoFence = new GeoFenceReporter();
        PluginManager.registerService(ITuyaGeoFencePlugin.class, () -> geoFence);
        PluginManager.registerService(ITuyaGeoFenceOperatePlugin.class, GoogleGeoFenceOperate::getInstance);

        ExceptionHandlerManager.getInstance().setHandler(new CrashReporter(this));
        // Captured before the handler is replaced, so the handler set earlier still runs after
        // each crash report.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            ExceptionHandlerManager.getInstance().handler(e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
        // The dispatcher is set up before the startup and performance monitors below are
        // registered and started.
        PageLifecycleDispatcher.getInstance().init(this);
        PageStartupMonitor.Companion.getInstance().register();
        PagePerformanceMonitor performanceMonitor = PagePerformanceMonitor.Companion.getInstance();
        performanceMonitor.init(this, true, true, true, 1000, 1000);
        performanceMonitor.enable();
        ShutdownTasks.register(performanceMonitor::disable);
        LoggerHolder.log(Log.INFO, TAG, "started " + getClass().getName() + " with logger and executor");
    }

    /**
     * Both lines log at info level, which passes LoggerHolder's filter even when debug is off.
     */
    private static void register(Class<? extends ServiceType> type, ServiceType service) {
        ServiceRegistry.getInstance().registerService(type.getName(), service);
        LoggerHolder.log(Log.INFO, TAG, "service " + type.getName() + " registered");
    }

    /**
     * Reports each crash, once a day, through the app's logger.
     */
    static class CrashReporter extends ReportExceptionHandler {
        static final String TAG = "CrashReport";

        CrashReporter(Context context) {
            super(context);
        }

        @Override
        protected void report(String msg) {
            // Logged at error level, so crash reports pass whether or not debug is enabled.
            LoggerHolder.log(Log.ERROR, TAG, msg);
        }
    }
}
