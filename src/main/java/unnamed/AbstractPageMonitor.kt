package unnamed

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.apm.lifecycle.PageLifecycleDispatcher
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base class for page information monitoring.
 *
 * Receives activity and fragment lifecycle events, with empty handlers by default.
 * Manages a list of callbacks that can be registered to receive page events.
 *
 * @param Callback The type of callback interface for receiving page events
 */
abstract class AbstractPageMonitor<Callback> : PageLifecycleDispatcher.ActivityCallback,
    PageLifecycleDispatcher.FragmentCallback {

    /**
     * List of registered callbacks to receive page events.
     */
    protected val callbacks: CopyOnWriteArrayList<Callback> by lazy { CopyOnWriteArrayList<Callback>() }

    /**
     * Registers a callback to receive page events.
     *
     * @param callback The callback to register
     */
    fun addCallback(callback: Callback) {
        // The contains check keeps each callback in the list at most once, compared by equals.
        // Registering the same callback twice therefore still delivers each event to it only once.
        // The list itself is created on first access by the lazy delegate, which synchronizes that
        // first creation by default.
        if (!callbacks.contains(callback)) {
            // Each add copies the backing array, so a dispatch loop already iterating over
            // callbacks keeps its own snapshot. A callback added mid-dispatch gets no event from
            // that loop, and no ConcurrentModificationException is thrown.
            callbacks.add(callback)
        }
    }

    /**
     * Unregisters a callback from receiving page events.
     *
     * @param callback The callback to unregister
     */
    fun removeCallback(callback: Callback) {
        // Removing a callback that was never registered, or was already removed, does nothing.
        if (callbacks.contains(callback)) {
            // Because addCallback stores at most one copy, this single remove fully unregisters
            // the callback. A loop that started before the removal still holds the old snapshot
            // and may deliver one more event to it.
            callbacks.remove(callback)
        }
    }

    /**
     * Clears all registered callbacks.
     */
    fun clearCallbacks() {
        // Clearing also goes through the lazy delegate, so the list is created here if it was
        // never touched. Loops already running finish over their snapshot; later dispatches see an
        // empty list and notify nobody.
        callbacks.clear()
    }

    /**
     * Called when an activity is created. Empty implementation by default.
     *
     * @param activity The activity being created
     */
    override fun onActivityCreated(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity is started. Empty implementation by default.
     *
     * @param activity The activity being started
     */
    override fun onActivityStarted(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity is resumed. Empty implementation by default.
     *
     * @param activity The activity being resumed
     */
    override fun onActivityResumed(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity is paused. Empty implementation by default.
     *
     * @param activity The activity being paused
     */
    override fun onActivityPaused(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity is stopped. Empty implementation by default.
     *
     * @param activity The activity being stopped
     */
    override fun onActivityStopped(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity saves its instance state. Empty implementation by default.
     *
     * @param activity The activity saving its state
     */
    override fun onActivitySaveInstanceState(activity: Activity) {
        // empty body
    }

    /**
     * Called when an activity is destroyed. Empty implementation by default.
     *
     * @param activity The activity being destroyed
     */
    override fun onActivityDestroyed(activity: Activity) {
        // empty body
    }

    /**
     * Called when the app's foreground state changes. Empty implementation by default.
     *
     * @param foreground Whether the app is in the foreground
     */
    override fun onForegroundChanged(foreground: Boolean) {
        // empty body
    }

    /**
     * Called before a fragment is attached. Empty implementation by default.
     *
     * @param fragment The fragment about to be attached
     * @param host The host activity of the fragment
     */
    override fun onFragmentPreAttached(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is attached. Empty implementation by default.
     *
     * @param fragment The fragment being attached
     * @param host The host activity of the fragment
     */
    override fun onFragmentAttached(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment's view is created. Empty implementation by default.
     *
     * @param fragment The fragment whose view was created
     * @param host The host activity of the fragment
     * @param view The created view
     */
    override fun onFragmentViewCreated(fragment: Fragment, host: HostActivity?, view: View) {
        // empty body
    }

    /**
     * Called before a fragment is created. Empty implementation by default.
     *
     * @param fragment The fragment about to be created
     * @param host The host activity of the fragment
     */
    override fun onFragmentPreCreated(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is created. Empty implementation by default.
     *
     * @param fragment The fragment being created
     * @param host The host activity of the fragment
     */
    override fun onFragmentCreated(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment's host activity is created. Empty implementation by default.
     *
     * @param fragment The fragment whose host activity was created
     * @param host The host activity of the fragment
     */
    override fun onFragmentActivityCreated(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is started. Empty implementation by default.
     *
     * @param fragment The fragment being started
     * @param host The host activity of the fragment
     */
    override fun onFragmentStarted(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is resumed. Empty implementation by default.
     *
     * @param fragment The fragment being resumed
     * @param host The host activity of the fragment
     */
    override fun onFragmentResumed(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is paused. Empty implementation by default.
     *
     * @param fragment The fragment being paused
     * @param host The host activity of the fragment
     */
    override fun onFragmentPaused(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is stopped. Empty implementation by default.
     *
     * @param fragment The fragment being stopped
     * @param host The host activity of the fragment
     */
    override fun onFragmentStopped(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment saves its instance state. Empty implementation by default.
     *
     * @param fragment The fragment saving its state
     * @param host The host activity of the fragment
     */
    override fun onFragmentSaveInstanceState(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment's view is destroyed. Empty implementation by default.
     *
     * @param fragment The fragment whose view was destroyed
     * @param host The host activity of the fragment
     */
    override fun onFragmentViewDestroyed(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is destroyed. Empty implementation by default.
     *
     * @param fragment The fragment being destroyed
     * @param host The host activity of the fragment
     */
    override fun onFragmentDestroyed(fragment: Fragment, host: HostActivity?) {
        // empty body
    }

    /**
     * Called when a fragment is detached. Empty implementation by default.
     *
     * @param fragment The fragment being detached
     * @param host The host activity of the fragment
     */
    override fun onFragmentDetached(fragment: Fragment, host: HostActivity?) {
        // empty body
    }
}
