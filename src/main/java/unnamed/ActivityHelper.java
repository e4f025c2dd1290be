package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Starts the screen for a result, sliding it in when animate is set.
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, boolean animate) {
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
        if (animate) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
        }
    }
}
