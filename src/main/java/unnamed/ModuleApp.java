package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module of the app that opens its screens for the paths it knows.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String path, Bundle extras, int requestCode);
}
