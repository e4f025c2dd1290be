// Stand-in for Google Play services' LocationServices (obfuscated name agi): gives the geofencing client.
package unnamed;

import android.content.Context;

public class agi {

    public static agf a(Context context) {
        return new agf(context);
    }
}
