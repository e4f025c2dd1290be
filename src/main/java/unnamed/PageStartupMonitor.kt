package unnamed

import android.app.Activity
import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.apm.lifecycle.PageLifecycleDispatcher
import com.tuya.smart.apm.page.ActivityStartupInfo
import com.tuya.smart.apm.page.FragmentStartupInfo
import com.tuya.smart.apm.page.IPageStartupCallback
import com.tuya.smart.apm.page.PageStartupInfo
import com.tuya.smart.apm.util.LimitSizeMutableList
import com.tuya.smart.apm.util.limitSizeMutableListOf
import java.util.concurrent.ConcurrentHashMap

/**
 * Monitor for tracking page startup performance metrics.
 *
 * This class is responsible for monitoring and reporting page startup performance,
 * including activity launch time, fragment loading time, and rendering performance.
 * It collects metrics such as total cost, pause cost, launch cost, render cost,
 * and other related timing information.
 *
 * The monitor extends AbstractPageMonitor to receive callbacks about page lifecycle
 * events and implements a singleton pattern to ensure single instance.
 */
class PageStartupMonitor private constructor() :
    AbstractPageMonitor<IPageStartupCallback>() {
    /**
     * Start time of the current page.
     * Defaults to 0 (not set).
     */
    private var pageStartTime = 0L

    /**
     * Time spent in the paused state before launch.
     * Defaults to 0 (not recorded).
     */
    private var pauseCost = 0L

    /**
     * Current launch event start time, used to calculate launchCost.
     * Defaults to 0 (not set).
     */
    private var launchStartTime = 0L

    /**
     * Time spent in the launch process.
     * Defaults to 0 (not recorded).
     */
    private var launchCost = 0L

    /**
     * Render start time.
     * Defaults to 0 (not set).
     */
    private var renderStartTime = 0L

    /**
     * Time spent rendering the page.
     * Defaults to 0 (not recorded).
     */
    private var renderCost = 0L

    /**
     * Other related time cost.
     * Defaults to 0:
     * otherCost = totalCost - pauseCost - launchCost - renderCost
     */
    private var otherCost = 0L

    /**
     * Total time cost.
     * Defaults to 0:
     * totalCost = otherCost + pauseCost + launchCost + renderCost = currentTime - pageStartTime
     */
    private var totalCost = 0L

    /**
     * Start status flag.
     * True indicates that page startup monitoring has been started.
     * Defaults to false.
     */
    @Volatile
    private var started = false

    /**
     * Activity reporting status.
     * True indicates that activity startup reporting has been completed.
     * Defaults to false.
     */
    private var activityReported = false

    /**
     * Runnable for post-render callback to determine actual render end time
     * and report page startup data.
     * Defaults to null.
     */
    private var renderCallback: Runnable? = null

    /**
     * List of recorded page startup info objects.
     */
    val pageInfoList: LimitSizeMutableList<PageStartupInfo> by lazy { limitSizeMutableListOf<PageStartupInfo>() }

    /**
     * Source page identifier for the current page navigation.
     */
    private var fromPage = "null"

    /**
     * Destination page identifier for the current page navigation.
     */
    private var toPage = "null"

    /**
     * Map of fragment startup info objects keyed by page key.
     */
    private val fragmentInfoMap: ConcurrentHashMap<String, FragmentStartupInfo> by lazy {
        ConcurrentHashMap<String, FragmentStartupInfo>()
    }

    /**
     * Calculates render cost based on render callback and other metrics,
     * and reports page startup data to all registered callbacks.
     *
     * @param activity The activity that has been rendered.
     */
    private fun reportActivityStartup(activity: Activity?) {
        // The two uptime reads are separate, so renderCost and totalCost may be taken a
        // millisecond apart, and that difference lands in otherCost. Uptime does not advance in
        // deep sleep.
        renderCost = SystemClock.uptimeMillis() - renderStartTime
        totalCost = SystemClock.uptimeMillis() - pageStartTime
        // Example: page start at 1000, pause recorded at 1150, launch from 1200 to 1500 and report
        // at 1620 give pauseCost 150, launchCost 300, renderCost 120, totalCost 620 and otherCost
        // 50. The 50 is the gap from 1150 to 1200 plus any time the other three costs do not
        // cover.
        otherCost = totalCost - pauseCost - launchCost - renderCost
        toPage = if (activity == null) "null" else PageKeyUtils.getActivityKey(activity)
        PerformanceLog.log(
            "PageStartupMonitor",
            "$fromPage -> $toPage\ntotalCost: ${totalCost}ms, pauseCost: ${pauseCost}ms, launchCost: ${launchCost}ms, renderCost: ${renderCost}ms, otherCost: ${otherCost}ms"
        )
        // Wall-clock time stamps the record, while the costs use uptime.
        val pageStartupInfo = ActivityStartupInfo(
            System.currentTimeMillis(),
            totalCost,
            pauseCost,
            launchCost,
            renderCost,
            otherCost,
            fromPage,
            toPage
        )

        // Activity and fragment records share this list.
        pageInfoList.add(pageStartupInfo)
        for (callback in callbacks) {
            callback.onReportActivityStartup(pageStartupInfo)
        }
        // Set last so markPageStart does not report this startup a second time; recordLaunchStart
        // clears it for the next one.
        activityReported = true
    }

    /**
     * Marks the start time of rendering and sets up a post runnable on the window's decor view
     * to determine when the render is complete and report the startup data.
     */
    private fun markRenderStart() {
        renderStartTime = SystemClock.uptimeMillis()
        val activity = PageLifecycleDispatcher.getInstance().getCurrentActivity()
        if (activity != null) {
            // Kept in a field so markPageStart can cancel the pending report before reporting the
            // startup itself.
            renderCallback = Runnable { reportActivityStartup(activity) }
            val decorView = activity.window?.decorView
            if (decorView != null) {
                // Post twice so the report runs after the pending layout and drawing
                decorView.post { decorView.post(renderCallback) }
                return
            }
        }
        // Without an activity or a decor view there is no frame to wait for, so the report happens
        // at once with a render cost near zero.
        reportActivityStartup(activity)
    }

    // ==================== Monitoring Lifecycle Methods ====================

    /**
     * Registers the page startup monitor.
     *
     * Initializes global variables and registers for page event callbacks.
     * This method is idempotent - multiple calls will have no effect after the first call.
     */
    fun register() {
        // started is never cleared, so the singleton registers with the dispatcher only once per
        // process.
        if (started) {
            return
        }
        started = true
        PageStartupInitializer.init()

        // Register for activity lifecycle callbacks
        PageLifecycleDispatcher.getInstance().addActivityCallback(this)

        // Register for fragment lifecycle callbacks
        PageLifecycleDispatcher.getInstance().addFragmentCallback(this)
    }

    // ==================== Page Lifecycle Callbacks ====================

    /**
     * Called when the app's foreground state changes.
     *
     * Clears the start time when the app leaves the foreground, so that the next
     * launch starts a new timing session.
     *
     * @param foreground Whether the app is in the foreground.
     */
    override fun onForegroundChanged(foreground: Boolean) {
        super.onForegroundChanged(foreground)
        if (!foreground) {
            clearStartTime()
        }
    }

    /**
     * Starts timing a new page startup.
     *
     * If the previous activity startup has not been reported yet, the pending render
     * callback is removed and the startup is reported right away.
     */
    fun markPageStart() {
        // A startup whose render callback has not fired yet is reported now, with its render
        // ending at this moment, so its numbers are not lost to the reset.
        if (!activityReported) {
            val activity = PageLifecycleDispatcher.getInstance().getCurrentActivity()
            val callback = renderCallback
            if (callback != null && activity != null) {
                activity.window?.decorView?.removeCallbacks(callback)
            }
            renderCallback = null
            reportActivityStartup(activity)
        }
        // The reset must come after the report above, or the report would carry zeroed costs and
        // the new fromPage.
        resetStartup()
    }

    // ==================== Launch/Resume Tracking Methods ====================

    /**
     * Records the time spent from the page start until the pause.
     */
    fun recordPauseCost() {
        pauseCost = SystemClock.uptimeMillis() - pageStartTime
    }

    /**
     * Sets the start time for launch timing.
     *
     * If no page start time is set, the startup timing is reset first.
     */
    fun recordLaunchStart() {
        // A zero start time means the app went to the background or no start was marked. A fresh
        // session begins here, and fromPage is taken from the current activity.
        if (pageStartTime == 0L) {
            resetStartup()
        }
        launchStartTime = SystemClock.uptimeMillis()
        activityReported = false
    }

    /**
     * Records the launch cost and starts measuring the render.
     */
    fun recordLaunchEnd() {
        launchCost = SystemClock.uptimeMillis() - launchStartTime
        markRenderStart()
    }

    /**
     * Resets all startup timing variables to their initial values.
     *
     * Called when starting a new page startup monitoring session.
     */
    private fun resetStartup() {
        pageStartTime = SystemClock.uptimeMillis()
        pauseCost = 0L
        launchStartTime = 0L
        launchCost = 0L
        renderStartTime = 0L
        renderCost = 0L
        otherCost = 0L
        totalCost = 0L
        val activity = PageLifecycleDispatcher.getInstance().getCurrentActivity()
        // Captured at reset, while the current activity is still the page being left; toPage is
        // read at report time.
        fromPage = if (activity == null) "null" else PageKeyUtils.getActivityKey(activity)
    }

    /**
     * Clears the start time, indicating that no launch is currently being tracked.
     */
    private fun clearStartTime() {
        // Only the start time is cleared; the other costs stay until the next reset.
        pageStartTime = 0L
    }

    // ==================== Fragment Callbacks ====================

    /**
     * Callback before a Fragment is attached; records its startup info.
     *
     * @param fragment The Fragment about to be attached.
     * @param host The host Activity of the Fragment.
     */
    override fun onFragmentPreAttached(fragment: Fragment, host: HostActivity?) {
        super.onFragmentPreAttached(fragment, host)
        val pageKey = PageKeyUtils.getFragmentKey(fragment)
        // Handle ViewPager fragments (format: "android:switcher:<viewpagerId>:<positionId>")
        val tag = fragment.tag?.let {
            // Example: tag "android:switcher:2131:3" splits into four parts and becomes "3". Any
            // other tag, including one with more colons, is kept whole, and a null tag stays null.
            if (it.startsWith("android:switcher:") && it.split(":").size == 4) it.split(":")[3] else it
        }
        // Only the first pre-attach creates an entry, so a fragment keeps its first record until
        // it is detached.
        if (!fragmentInfoMap.containsKey(pageKey)) {
            fragmentInfoMap[pageKey] = FragmentStartupInfo(
                System.currentTimeMillis(),
                pageKey,
                tag,
                if (host == null) "null" else PageKeyUtils.getActivityKey(host)
            )
        }
    }

    /**
     * Callback when a Fragment's view is created.
     *
     * Reports the first load cost of the Fragment after two posts to its view.
     *
     * @param fragment The Fragment whose view was created.
     * @param host The host Activity of the Fragment.
     * @param view The created view.
     */
    override fun onFragmentViewCreated(fragment: Fragment, host: HostActivity?, view: View) {
        super.onFragmentViewCreated(fragment, host, view)
        val pageKey = PageKeyUtils.getFragmentKey(fragment)
        view.post {
            view.post {
                // Looked up when the post runs, so a fragment detached in between reports nothing.
                val fragmentStartupInfo = fragmentInfoMap[pageKey]
                // The flag limits the report to once per entry, even if the view is created again.
                if (fragmentStartupInfo != null && fragmentStartupInfo.isFirstLoad) {
                    fragmentStartupInfo.isFirstLoad = false
                    fragmentStartupInfo.firstLoadCost =
                        SystemClock.uptimeMillis() - fragmentStartupInfo.createTime
                    PerformanceLog.log(
                        "PageStartupMonitor",
                        "$pageKey\nfirstLoadCost: ${fragmentStartupInfo.firstLoadCost}ms"
                    )
                    pageInfoList.add(fragmentStartupInfo)
                    for (callback in callbacks) {
                        callback.onReportFragmentStartup(fragmentStartupInfo)
                    }
                }
            }
        }
    }

    override fun onFragmentDetached(fragment: Fragment, host: HostActivity?) {
        super.onFragmentDetached(fragment, host)
        val pageKey = PageKeyUtils.getFragmentKey(fragment)
        // Dropping the entry means a later attach with the same key creates a new record and
        // reports a new first load.
        fragmentInfoMap.remove(pageKey)
    }

    companion object {
        /**
         * Created eagerly when the companion is initialized.
         */
        private val INSTANCE = PageStartupMonitor()
        /**
         * Gets the singleton instance of PageStartupMonitor.
         *
         * @return The singleton instance
         */
        fun getInstance(): PageStartupMonitor = INSTANCE
    }
}
