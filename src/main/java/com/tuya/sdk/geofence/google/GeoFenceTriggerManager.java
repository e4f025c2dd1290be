/*
 * Turns a geofence transition into an action: an enter or exit event is reported under the
 * geofence's request id when the geofence and user plugins are available and the user is logged
 * in, and otherwise the geofence is unregistered through the operate plugin. Plugins are looked up
 * from PluginManager on every call, so nothing is cached between triggers.
 */
package com.tuya.sdk.geofence.google;

import com.google.android.gms.location.Geofence;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.interior.api.ITuyaGeoFenceOperatePlugin;
import com.tuya.smart.interior.api.ITuyaGeoFencePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;

/**
 * GeoFence trigger tool class
 */
public class GeoFenceTriggerManager {

    private static final String TAG = GeoFenceTriggerManager.class.getSimpleName();

    private GeoFenceTriggerManager() {

    }


    /**
     * The holder class is loaded only on the first getInstance call, and JVM class initialization
     * makes this creation thread-safe without explicit locking.
     */
    static class Holder {
        static final GeoFenceTriggerManager INSTANCE = new GeoFenceTriggerManager();
    }

    static GeoFenceTriggerManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * Only enter and exit are handled; any other value, such as a dwell transition, returns early
     * with no report and no removal.
     */
    public void trigger(int geofenceTransition, final Geofence geofence) {
        String enterOrExit;
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            enterOrExit = "enter";
        } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            enterOrExit = "exit";
        } else {
            L.d(TAG, String.format("Geofence transition error: invalid transition type %1$d", geofenceTransition));
            return;
        }
        // Final copy so the anonymous removal listener below can read the action in its messages.
        final String action = enterOrExit;

        ITuyaGeoFencePlugin plugin = PluginManager
                .service(ITuyaGeoFencePlugin.class);
        ITuyaUserPlugin userPlugin = PluginManager.service(ITuyaUserPlugin.class);
        // A missing plugin or missing user instance is treated like a logged-out user, so the
        // fence is removed instead of reported.
        if (plugin != null && userPlugin != null && userPlugin.getUserInstance() != null && userPlugin.getUserInstance().isLogin()) {
            plugin.getGeoFenceInstance().report(geofence.getRequestId(), enterOrExit);
        } else {
            // The user is not logged in. Remove the geofence
            ITuyaGeoFenceOperatePlugin operatePlugin = PluginManager.service(ITuyaGeoFenceOperatePlugin.class);
            // Without the operate plugin the fence simply stays registered and nothing else
            // happens.
            if (operatePlugin != null) {
                operatePlugin.getGeoFenceOperateInstance().removeGeoFence(geofence.getRequestId(), new OnTuyaGeoFenceStatusListener() {
                    @Override
                    public void onSuccess() {
                        L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + action + " geofence Success");
                    }

                    @Override
                    public void onFail(Exception e) {
                        L.d(TAG, "user is logout,remove " + geofence.getRequestId() + " " + action + " geofence Fail");
                    }
                });
            }
        }
    }

}
