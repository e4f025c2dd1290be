/*
 * Registers and unregisters circular geofences with the Google Play services GeofencingClient and
 * keeps a local set of registered ids through methods inherited from BaseTuyaGeoFence. Every
 * registration delivers transitions as broadcasts to GeoFenceReceiver through one shared
 * PendingIntent, which is built lazily and reused so that removeAllGeoFence can unregister
 * everything added with it. Adding checks fine-location permission and the local ids, removes any
 * registration with the same id, then adds the fence whatever the removal outcome; a confirmed add
 * records the id and a confirmed removal drops it. Server fence descriptions are turned into
 * LocationInfo by parsing their JSON extra info.
 */
package com.tuya.sdk.geofence.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.tuya.sdk.geofence.BaseTuyaGeoFence;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaGeoFenceOperate;
import com.tuya.smart.sdk.api.OnTuyaGeoFenceStatusListener;
import com.tuya.smart.sdk.bean.LocationInfo;
import com.tuya.smart.sdk.bean.TuyaGeoFence;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleGeoFenceOperate extends BaseTuyaGeoFence implements ITuyaGeoFenceOperate {

    private static final String TAG = GoogleGeoFenceOperate.class.getSimpleName();

    /**
     * Volatile so that, with the double-checked locking in getInstance, other threads never see a
     * partly constructed instance.
     */
    private static volatile GoogleGeoFenceOperate mGoogleGeoFence = null;
    /**
     * Created on the first add or remove call and shared by every later call.
     */
    private GeofencingClient mGeoFencingClient;
    private PendingIntent mGeoFencePendingIntent;
    /**
     * Application context used for the client, the receiver intent and every permission check.
     */
    private Context mContext = TuyaSdk.getApplication();

    private GoogleGeoFenceOperate() {

    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from creating two instances.
     */
    public static ITuyaGeoFenceOperate getInstance() {
        if (mGoogleGeoFence == null) {
            synchronized (GoogleGeoFenceOperate.class) {
                if (mGoogleGeoFence == null) {
                    mGoogleGeoFence = new GoogleGeoFenceOperate();
                }
            }
        }
        return mGoogleGeoFence;
    }

    private GeofencingRequest getGeoFencingRequest(Geofence geofence) {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With INITIAL_TRIGGER_ENTER, Play services fires an enter transition right away if the
        // device is already inside the fence when it is added. Each request holds exactly one
        // fence.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofence(geofence);
        return builder.build();
    }

    /**
     * One PendingIntent is reused because removeAllGeoFence removes fences by this intent. Request
     * code 0 with the same receiver intent gives a matching PendingIntent even when it is built
     * again after a process restart.
     */
    private PendingIntent getGeoFencePendingIntent() {
        if (mGeoFencePendingIntent != null) {
            return mGeoFencePendingIntent;
        }
        Intent intent = new Intent(mContext, GeoFenceReceiver.class);
        mGeoFencePendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return mGeoFencePendingIntent;
    }

    @Override
    public void addGeoFence(final int transitionType, final LocationInfo info, final OnTuyaGeoFenceStatusListener listener) {
        try {
            // NEVER_EXPIRE keeps the fence until it is explicitly removed. transitionType is
            // passed through as the Geofence bitmask, for example GEOFENCE_TRANSITION_ENTER, and
            // the radius is in meters.
            final Geofence geofence = new Geofence.Builder().setRequestId(info.getGeoFenceId()).setCircularRegion(info.getLat(), info.getLng(), info.getGeoFenceRadius())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE).setTransitionTypes(transitionType).build();

            // When permission is denied, the listener is not called at all.
            if (ActivityCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                // An id already in the local set returns here, also without calling the listener.
                if (isExistGeoFenceByLocal(info.getGeoFenceId())) {
                    // If it already exists in local, return it directly
                    L.d(TAG, info.getGeoFenceId() + " is already register");
                    return;
                } else {
                    // Remove any existing registration of this id first, then add it whether removal succeeds or fails
                    removeGeoFence(info.getGeoFenceId(), new OnTuyaGeoFenceStatusListener() {
                        @Override
                        public void onSuccess() {
                            addGeoFence(geofence, info, listener);
                        }

                        @Override
                        public void onFail(Exception e) {
                            addGeoFence(geofence, info, listener);
                        }
                    });
                }
            } else {
                L.d(TAG, "android.permission.ACCESS_FINE_LOCATION is denied");
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Performs the actual registration. Permission is checked again because this runs later, from
     * the removal callback.
     */
    private void addGeoFence(final Geofence geofence, final LocationInfo info, final OnTuyaGeoFenceStatusListener listener) {

        if (mGeoFencingClient == null) {
            mGeoFencingClient = LocationServices.getGeofencingClient(mContext);
        }
        if (ActivityCompat.checkSelfPermission(TuyaSdk.getApplication(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            listener.onFail(new Exception("ACCESS_FINE_LOCATION is false"));
            return;
        }
        mGeoFencingClient.addGeofences(getGeoFencingRequest(geofence), getGeoFencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        L.d(TAG, info.getGeoFenceId() + " geofence add success");
                        // The id is recorded only after Play services confirms the add, so the
                        // local check in the public addGeoFence reflects confirmed registrations.
                        addGeoFenceByLocal(info.getGeoFenceId());
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        L.d(TAG, info.getGeoFenceId() + " geofence add fail " + e.toString());
                        if (listener != null) {
                            listener.onFail(e);
                        }
                    }
                });

    }

    @Override
    public void addAllGeoFence(List<TuyaGeoFence> tuyaGeoFences) {

        // Each fence is added independently and asynchronously; there is no combined result for
        // the list.
        for (TuyaGeoFence tuyaGeoFence : tuyaGeoFences) {
            addGeoFence(tuyaGeoFence);
        }

    }

    @Override
    public void removeAllGeoFence(final OnTuyaGeoFenceStatusListener listener) {
        try {
            if (mGeoFencingClient == null) {
                mGeoFencingClient = LocationServices.getGeofencingClient(mContext);
            }
            // Removing by PendingIntent drops every fence registered with it, which covers all
            // fences added by this class.
            mGeoFencingClient.removeGeofences(getGeoFencePendingIntent())
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            L.d(TAG, "geofence remove all fail " + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                            // Local ids are cleared only on success; after a failure they remain,
                            // so later adds of those ids are still skipped.
                            clearLocalGeoFenceIds();
                            L.d(TAG, "geofence remove all success");
                        }
                    });

        } catch (Throwable e) {
        }

    }

    @Override
    public void removeGeoFence(final String geoFenceId, final OnTuyaGeoFenceStatusListener listener) {
        try {
            if (mGeoFencingClient == null) {
                mGeoFencingClient = LocationServices.getGeofencingClient(mContext);
            }
            List<String> geoFenceIds = new ArrayList<>();
            // Play services removes fences by a list of request ids, so the single id is wrapped
            // in a one-element list.
            geoFenceIds.add(geoFenceId);

            mGeoFencingClient.removeGeofences(geoFenceIds)
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if (listener != null) {
                                listener.onFail(e);
                            }
                            L.d(TAG, geoFenceId + " geofence remove fail" + e.toString());
                        }
                    })
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            if (listener != null) {
                                // The listener runs before the id is dropped from the local set.
                                listener.onSuccess();
                            }
                            removeGeoFenceByLocal(geoFenceId);
                            L.d(TAG, geoFenceId + " geofence remove success");
                        }
                    });

        } catch (Throwable e) {
        }
    }

    /**
     * Builds a LocationInfo from a server fence and returns silently when the fence id is null,
     * the extra info does not parse into a bean, the center map is missing, or either coordinate
     * is missing. For example, extra info
     * {"center":{"latitude":30.27,"longitude":120.15},"radius":100} gives lat 30.27, lng 120.15
     * and radius 100.
     */
    private void addGeoFence(final TuyaGeoFence tuyaGeoFence) {
        if (tuyaGeoFence.getFenceId() == null) {
            return;
        }
        LocationInfo info = new LocationInfo();
        info.setGeoFenceId(tuyaGeoFence.getFenceId());
        ConditionExtraInfoBean bean = JSON.parseObject(tuyaGeoFence.getExtraInfo(), ConditionExtraInfoBean.class);
        if (bean == null) {
            return;
        }
        Map<String, Double> map = bean.getCenter();
        if (map == null) {
            return;
        }
        Double lat = map.get("latitude");
        Double lng = map.get("longitude");
        if (lat == null || lng == null) {
            return;
        }
        info.setLat(lat);
        info.setLng(lng);
        info.setGeoFenceRadius(bean.getRadius());
        // Any expr containing "enter" becomes an enter-only fence; every other expr becomes
        // exit-only.
        final int type = tuyaGeoFence.getExpr().contains("enter") ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
        // The listener only reports the outcome together with the fence id and its direction.
        addGeoFence(type, info, new OnTuyaGeoFenceStatusListener() {
            @Override
            public void onSuccess() {
                L.d(TAG, info.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence success");
            }

            @Override
            public void onFail(Exception e) {
                L.d(TAG, info.getGeoFenceId() + (type == Geofence.GEOFENCE_TRANSITION_ENTER ? " enter" : " exit") + " add GeoFence Fail");
            }
        });
    }


}
