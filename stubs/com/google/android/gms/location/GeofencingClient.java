// Stand-in for Google Play services' geofencing client and the location service behind it, a device
// not rebuilt here: it keeps the fences added and, given the device's position by moveTo, sends each
// fence's PendingIntent with the enter or exit it crossed.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GeofencingClient {
    private static final Map<String, Fence> FENCES = new ConcurrentHashMap<>();
    private static double[] position;

    private static class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        boolean inside;

        Fence(Geofence geofence, PendingIntent intent) {
            this.geofence = geofence;
            this.intent = intent;
        }
    }

    private final Context context;

    GeofencingClient(Context context) {
        this.context = context;
    }

    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence geofence : request.geofences) {
            Fence fence = new Fence(geofence, intent);
            FENCES.put(geofence.getRequestId(), fence);
            fence.inside = position != null && contains(geofence, position);
            if (fence.inside && request.initialTrigger == GeofencingRequest.INITIAL_TRIGGER_ENTER) {
                send(context, fence, Geofence.GEOFENCE_TRANSITION_ENTER);
            }
        }
        return new Task<>(null, null);
    }

    /** fails for an id it does not hold */
    public Task<Void> removeGeofences(List<String> ids) {
        for (String id : ids) {
            if (!FENCES.containsKey(id)) {
                return new Task<>(null, new IllegalArgumentException("no geofence " + id));
            }
        }
        FENCES.keySet().removeAll(ids);
        return new Task<>(null, null);
    }

    /** removes every fence added with this PendingIntent */
    public Task<Void> removeGeofences(PendingIntent intent) {
        FENCES.values().removeIf(fence -> fence.intent.equals(intent));
        return new Task<>(null, null);
    }

    /** The device is now at this position: fences crossed send their enter or exit. */
    public static void moveTo(Context context, double latitude, double longitude) {
        position = new double[]{latitude, longitude};
        for (Fence fence : FENCES.values()) {
            boolean inside = contains(fence.geofence, position);
            if (inside != fence.inside) {
                fence.inside = inside;
                send(context, fence, inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT);
            }
        }
    }

    private static boolean contains(Geofence geofence, double[] at) {
        float[] distance = new float[1];
        Location.distanceBetween(geofence.latitude, geofence.longitude, at[0], at[1], distance);
        return distance[0] <= geofence.radius;
    }

    /** sends the transition if the fence asked for it */
    private static void send(Context context, Fence fence, int transition) {
        if ((fence.geofence.transitions & transition) == 0) {
            return;
        }
        ArrayList<String> ids = new ArrayList<>();
        ids.add(fence.geofence.getRequestId());
        try {
            fence.intent.send(context, 0, GeofencingEvent.toIntent(transition, ids));
        } catch (PendingIntent.CanceledException e) {
            FENCES.remove(fence.geofence.getRequestId());
        }
    }
}
