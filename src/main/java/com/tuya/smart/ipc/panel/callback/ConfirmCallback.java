/*
 * Single-method listener interface whose onConfirm takes no arguments.
 */
package com.tuya.smart.ipc.panel.callback;

public interface ConfirmCallback {
    void onConfirm();
}
