/*
 * Sends one fence event to the cloud as an asynchronous, session-bound request carrying the fence
 * id and the action. The caller gets no result back: success and failure are only logged.
 */
package com.tuya.sdk.geofence;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.api.ITuyaGeoFence;

/**
 * Reports a fence's enter or exit to the cloud.
 */
public class GeoFenceReporter extends Business implements ITuyaGeoFence {
    private static final String TAG = "GeoFenceReporter";

    @Override
    public void report(String fenceId, String action) {
        ApiParams apiParams = new ApiParams("tuya.m.geofence.report", "1.0");
        // The request needs a logged-in session.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("fenceId", fenceId);
        apiParams.putPostData("action", action);
        // The reply is parsed as a Boolean, but neither callback uses that value; each one only
        // writes a log line naming the action and the fence.
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                L.e(TAG, "report " + action + " of " + fenceId + " failed: " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                L.d(TAG, "reported " + action + " of " + fenceId);
            }
        });
    }
}
