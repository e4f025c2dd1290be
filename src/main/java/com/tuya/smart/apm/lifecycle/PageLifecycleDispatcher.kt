/*
 * A singleton that registers itself for the Application's activity lifecycle and sends each event
 * to the ActivityCallback list. It keeps a count of started activities and a weak reference to the
 * activity last created or resumed. On each created activity it also registers fragmentListener,
 * which forwards fragment events to the FragmentCallback list. init must run with the Application
 * before any event arrives. Raw lifecycle callbacks added before or after init are registered with
 * that Application too.
 */
package com.tuya.smart.apm.lifecycle

import android.app.Activity
import android.app.Application
import android.app.FragmentManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import unnamed.HostActivity
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hears the Application's activity lifecycle and each activity's fragment lifecycle, and hands every
 * event to the callbacks added, with onForegroundChanged when the app comes to or leaves the
 * foreground.
 */
class PageLifecycleDispatcher private constructor() : Application.ActivityLifecycleCallbacks {

    /**
     * The activity events without their Bundle arguments. onForegroundChanged reports the started
     * count crossing between zero and one.
     */
    interface ActivityCallback {
        fun onActivityCreated(activity: Activity)
        fun onActivityStarted(activity: Activity)
        fun onActivityResumed(activity: Activity)
        fun onActivityPaused(activity: Activity)
        fun onActivityStopped(activity: Activity)
        fun onActivitySaveInstanceState(activity: Activity)
        fun onActivityDestroyed(activity: Activity)
        fun onForegroundChanged(foreground: Boolean)
    }

    /**
     * Each fragment event carries the fragment and its activity when that activity is a
     * HostActivity; otherwise host is null.
     */
    interface FragmentCallback {
        fun onFragmentPreAttached(fragment: Fragment, host: HostActivity?)
        fun onFragmentAttached(fragment: Fragment, host: HostActivity?)
        fun onFragmentViewCreated(fragment: Fragment, host: HostActivity?, view: View)
        fun onFragmentPreCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentActivityCreated(fragment: Fragment, host: HostActivity?)
        fun onFragmentStarted(fragment: Fragment, host: HostActivity?)
        fun onFragmentResumed(fragment: Fragment, host: HostActivity?)
        fun onFragmentPaused(fragment: Fragment, host: HostActivity?)
        fun onFragmentStopped(fragment: Fragment, host: HostActivity?)
        fun onFragmentSaveInstanceState(fragment: Fragment, host: HostActivity?)
        fun onFragmentViewDestroyed(fragment: Fragment, host: HostActivity?)
        fun onFragmentDestroyed(fragment: Fragment, host: HostActivity?)
        fun onFragmentDetached(fragment: Fragment, host: HostActivity?)
    }

    /**
     * Copy-on-write lists let a callback add or remove callbacks while an event is being sent,
     * without a ConcurrentModificationException. A loop sees the list as it was when the loop
     * began.
     */
    private val activityCallbacks = CopyOnWriteArrayList<ActivityCallback>()
    private val fragmentCallbacks = CopyOnWriteArrayList<FragmentCallback>()
    /**
     * Kept so that init can register the callbacks added before the Application was known.
     */
    private val lifecycleCallbacks = CopyOnWriteArrayList<Application.ActivityLifecycleCallbacks>()
    private var application: Application? = null
    /**
     * A weak reference, so the dispatcher does not keep a finished activity in memory; get()
     * yields null once the activity is collected.
     */
    private var currentActivity: WeakReference<Activity>? = null
    /**
     * Counts activities between onActivityStarted and onActivityStopped. If two start and one
     * stops, the count is 1 and the app is still in the foreground.
     */
    private var startedCount = 0

    /**
     * Starts hearing the application's activities, with the raw lifecycle callbacks added so far.
     */
    fun init(application: Application) {
        this.application = application
        currentActivity = null
        startedCount = 0
        application.registerActivityLifecycleCallbacks(this)
        // Callbacks added before init are registered only here. Those added later are registered
        // in addLifecycleCallbacks.
        lifecycleCallbacks.forEach { application.registerActivityLifecycleCallbacks(it) }
    }

    /**
     * Raw lifecycle callbacks, registered with every application the dispatcher hears.
     */
    fun addLifecycleCallbacks(callbacks: Application.ActivityLifecycleCallbacks) {
        lifecycleCallbacks.add(callbacks)
        // Before init, application is null, so the callback waits in lifecycleCallbacks until init
        // registers it.
        application?.registerActivityLifecycleCallbacks(callbacks)
    }

    /**
     * addIfAbsent ignores a callback already in the list, so no callback is called twice for one
     * event.
     */
    fun addActivityCallback(callback: ActivityCallback) = activityCallbacks.addIfAbsent(callback)

    fun removeActivityCallback(callback: ActivityCallback) = activityCallbacks.remove(callback)

    fun addFragmentCallback(callback: FragmentCallback) = fragmentCallbacks.addIfAbsent(callback)

    fun removeFragmentCallback(callback: FragmentCallback) = fragmentCallbacks.remove(callback)

    fun getCurrentActivity(): Activity? = currentActivity?.get()

    /**
     * True from the first onActivityStarted until the matching onActivityStopped brings the count
     * back to 0.
     */
    fun isForeground(): Boolean = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = WeakReference(activity)
        // Registered with recursive set to true, so fragments nested in other fragments report
        // too. Each created activity gets its own registration.
        @Suppress("DEPRECATION")
        activity.fragmentManager.registerFragmentLifecycleCallbacks(fragmentListener, true)
        activityCallbacks.forEach { it.onActivityCreated(activity) }
    }

    override fun onActivityStarted(activity: Activity) {
        // The count goes up before the callbacks run, so isForeground() already reads true inside
        // them.
        startedCount++
        activityCallbacks.forEach { it.onActivityStarted(activity) }
        // Only the step from 0 to 1 reports foreground; a second activity starting (1 to 2)
        // reports nothing.
        if (startedCount == 1) {
            activityCallbacks.forEach { it.onForegroundChanged(true) }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        activityCallbacks.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        activityCallbacks.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        // The count goes down first, so for the last activity isForeground() already reads false
        // inside the callbacks.
        startedCount--
        activityCallbacks.forEach { it.onActivityStopped(activity) }
        // Only reaching 0 reports background. With A and B started the count is 2; A stopping
        // leaves 1 and the app stays in the foreground; B stopping reaches 0 and reports false.
        if (startedCount == 0) {
            activityCallbacks.forEach { it.onForegroundChanged(false) }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        activityCallbacks.forEach { it.onActivitySaveInstanceState(activity) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityCallbacks.forEach { it.onActivityDestroyed(activity) }
    }

    /**
     * Hands the platform's fragment events on for the fragments of the app's own type.
     */
    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    private val fragmentListener = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Forwards an event only when the fragment is an androidx Fragment. Each event is an
        // extension lambda, so each override names the FragmentCallback method to call.
        private fun dispatch(f: android.app.Fragment, event: FragmentCallback.(Fragment, HostActivity?) -> Unit) {
            if (f is Fragment) {
                // Null when the fragment has no activity or its activity is not a HostActivity.
                val host = f.activity as? HostActivity
                fragmentCallbacks.forEach { it.event(f, host) }
            }
        }

        override fun onFragmentPreAttached(fm: FragmentManager, f: android.app.Fragment, context: Context) =
            dispatch(f) { fragment, host -> onFragmentPreAttached(fragment, host) }

        override fun onFragmentAttached(fm: FragmentManager, f: android.app.Fragment, context: Context) =
            dispatch(f) { fragment, host -> onFragmentAttached(fragment, host) }

        override fun onFragmentPreCreated(fm: FragmentManager, f: android.app.Fragment, savedInstanceState: Bundle?) =
            dispatch(f) { fragment, host -> onFragmentPreCreated(fragment, host) }

        override fun onFragmentCreated(fm: FragmentManager, f: android.app.Fragment, savedInstanceState: Bundle?) =
            dispatch(f) { fragment, host -> onFragmentCreated(fragment, host) }

        override fun onFragmentActivityCreated(fm: FragmentManager, f: android.app.Fragment, savedInstanceState: Bundle?) =
            dispatch(f) { fragment, host -> onFragmentActivityCreated(fragment, host) }

        override fun onFragmentViewCreated(fm: FragmentManager, f: android.app.Fragment, v: View, savedInstanceState: Bundle?) =
            dispatch(f) { fragment, host -> onFragmentViewCreated(fragment, host, v) }

        override fun onFragmentStarted(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentStarted(fragment, host) }

        override fun onFragmentResumed(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentResumed(fragment, host) }

        override fun onFragmentPaused(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentPaused(fragment, host) }

        override fun onFragmentStopped(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentStopped(fragment, host) }

        override fun onFragmentSaveInstanceState(fm: FragmentManager, f: android.app.Fragment, outState: Bundle) =
            dispatch(f) { fragment, host -> onFragmentSaveInstanceState(fragment, host) }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentViewDestroyed(fragment, host) }

        override fun onFragmentDestroyed(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentDestroyed(fragment, host) }

        override fun onFragmentDetached(fm: FragmentManager, f: android.app.Fragment) =
            dispatch(f) { fragment, host -> onFragmentDetached(fragment, host) }
    }

    companion object {
        /**
         * Created when the class loads. The private constructor leaves getInstance as the only way
         * to reach the dispatcher.
         */
        private val INSTANCE = PageLifecycleDispatcher()

        @JvmStatic
        fun getInstance(): PageLifecycleDispatcher = INSTANCE
    }
}
