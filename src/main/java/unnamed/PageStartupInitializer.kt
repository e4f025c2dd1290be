package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tuya.smart.apm.lifecycle.PageLifecycleDispatcher

/**
 * Connects the start-up monitor to the page lifecycle: a page about to be left marks a new page
 * start, its pause records the pause cost, the new activity's creation (or the start of one shown
 * again) starts the launch and its resume ends it, which starts the render.
 */
object PageStartupInitializer {
    fun init() {
        val monitor = PageStartupMonitor.getInstance()
        PageLifecycleDispatcher.getInstance().addLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            private var created: Activity? = null
            override fun onActivityPrePaused(activity: Activity) = monitor.markPageStart()
            override fun onActivityPaused(activity: Activity) = monitor.recordPauseCost()
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                created = activity
                monitor.recordLaunchStart()
            }
            override fun onActivityPreStarted(activity: Activity) {
                if (created !== activity) monitor.recordLaunchStart()
                created = null
            }
            override fun onActivityPostResumed(activity: Activity) = monitor.recordLaunchEnd()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
