// Stand-in for the network library's request base: hands each request to the in-process cloud
// stand-in (CloudStandIn) and answers on the main thread, parsed into the requested class.
package com.tuya.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T result, String errors);

        void onSuccess(BusinessResponse bizResponse, T result, String errors);
    }

    protected <T> void asyncRequest(ApiParams params, Class<T> resultClass, ResultListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Object answer;
            try {
                answer = CloudStandIn.getInstance().answer(params.getApiName(), params.getPostData());
            } catch (CloudStandIn.Failure failure) {
                listener.onFailure(new BusinessResponse(failure.code, failure.getMessage()), null, failure.getMessage());
                return;
            }
            listener.onSuccess(new BusinessResponse(null, null), JSON.parseObject(JSON.toJSONString(answer), resultClass), null);
        });
    }
}
