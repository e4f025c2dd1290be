/*
 * Sends one session-bound cloud request each time start runs, and turns the JSON reply into the
 * page's result. The gateway id is read from the fragment's arguments at that moment. On success,
 * the reply's configId goes into a Bundle and its already flag is passed along when the view
 * finishes. A failure reaches only the error log.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanGatewayBindFragment;

/**
 * Binds the gateway named in the fragment's arguments ("gwId"); the page finishes with its config id
 * and whether it was already bound. A failed bind leaves the page open.
 */
public class GatewayBindPresenter extends BindPresenter {
    private static final String TAG = "GatewayBindPresenter";
    private final FreeScanGatewayBindFragment view;
    private final Fragment fragment;

    public GatewayBindPresenter(Activity activity, FreeScanGatewayBindFragment view, Fragment fragment) {
        this.view = view;
        this.fragment = fragment;
    }

    @Override
    public void start() {
        ApiParams apiParams = new ApiParams("tuya.m.gateway.bind", "1.0");
        apiParams.setSessionRequire(true);
        // Missing arguments post a null gwId instead of throwing, and the request still goes out.
        apiParams.putPostData("gwId", fragment.getArguments() == null ? null : fragment.getArguments().getString("gwId"));
        asyncRequest(apiParams, JSONObject.class, new ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String errors) {
                L.e(TAG, "bind failed: " + bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String errors) {
                Bundle bundle = new Bundle();
                bundle.putString("configId", result.getString("configId"));
                // getBooleanValue gives false when the reply has no already key, so such a reply
                // finishes as a fresh bind.
                view.finishWithResult(bundle, result.getBooleanValue("already"));
            }
        });
    }
}
