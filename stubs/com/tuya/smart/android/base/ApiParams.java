// Stand-in for the network library's request parameters: an API name and its post data.
package com.tuya.smart.android.base;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    private final String apiName;
    private final Map<String, Object> postData = new HashMap<>();

    public ApiParams(String apiName, String apiVersion) {
        this.apiName = apiName;
    }

    /** the stand-in cloud serves every request; the session is not checked */
    public void setSessionRequire(boolean sessionRequire) {
    }

    public void putPostData(String key, Object value) {
        postData.put(key, value);
    }

    public String getApiName() {
        return apiName;
    }

    public Map<String, Object> getPostData() {
        return postData;
    }
}
