/*
 * Single-method callback that delivers an integer result code.
 */
package com.tuya.smart.components.sdk;

public interface InitCallback {

    void onResult(int result);
}
