package unnamed

import android.util.Log

object PerformanceLog {
    /** A debug line through the app's logger. */
    @JvmStatic
    fun log(tag: String, msg: String) = LoggerHolder.log(Log.DEBUG, tag, msg)
}
