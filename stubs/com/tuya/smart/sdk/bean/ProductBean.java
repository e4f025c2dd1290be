// Stand-in for the device-cloud SDK's product bean.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    public long attribute;

    public long getAttribute() {
        return attribute;
    }
}
