package unnamed

import android.util.Log

/**
 * Tracks an event: it reaches the app's logger.
 */
class EventTracker private constructor() {
    fun track(eventName: String, params: Map<String, Any>) =
        LoggerHolder.log(Log.INFO, "EventTracker", "$eventName $params")

    companion object {
        private val INSTANCE = EventTracker()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
