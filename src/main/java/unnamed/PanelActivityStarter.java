package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class PanelActivityStarter {

    private PanelActivityStarter() {
    }

    /**
     * Opens the screen with the extras; for a result when started from an activity with a request
     * code of 0 or more.
     */
    public static void start(Context context, Bundle extras, int requestCode, Class<? extends Activity> activityClass) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (context instanceof Activity && requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
