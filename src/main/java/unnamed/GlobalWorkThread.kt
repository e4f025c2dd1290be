package unnamed

import android.os.HandlerThread

/**
 * The app's started background thread with a looper.
 */
object GlobalWorkThread {
    @JvmStatic
    val instance: HandlerThread by lazy { HandlerThread("GlobalWorkThread").apply { start() } }
}
