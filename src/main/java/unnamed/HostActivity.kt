package unnamed

import android.app.Activity

/**
 * The app's base for activities that host fragments: the host the fragment callbacks name.
 */
open class HostActivity : Activity()
