/*
 * Sends one session-bound cloud request per reportLocation call, passing on the device id and both
 * coordinates as the strings given. The caller gets nothing back. Success is logged at debug level
 * and failure at error level with the server's message, and both lines name the device.
 */
package unnamed;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

/**
 * Reports the phone's position for a device to the cloud.
 */
public class LocationReporter extends Business {
    private static final String TAG = "LocationReporter";

    public void reportLocation(String devId, String lon, String lat) {
        ApiParams apiParams = new ApiParams("tuya.m.device.location.report", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        // The Boolean result is never read; only the outcome decides which line is logged.
        asyncRequest(apiParams, Boolean.class, new ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String errors) {
                L.e(TAG, "report location of " + devId + " failed: " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String errors) {
                L.d(TAG, "reported location of " + devId);
            }
        });
    }
}
