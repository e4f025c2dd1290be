// Stand-in for androidx.core's ActivityCompat (androidx is not served here): the permission check,
// handed on to the platform's.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
