package unnamed

import android.app.Activity
import androidx.fragment.app.Fragment

/**
 * A key per page instance: its class name and identity, "name@hash".
 */
object PageKeyUtils {
    @JvmStatic
    fun getActivityKey(activity: Activity): String = key(activity)

    @JvmStatic
    fun getFragmentKey(fragment: Fragment): String = key(fragment)

    private fun key(page: Any) = "${page.javaClass.name}@${System.identityHashCode(page)}"
}
