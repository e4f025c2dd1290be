/*
 * Routes the path "ipc_camera_panel_3" to IpcCameraPanelActivity through PanelActivityStarter,
 * passing extras and the request code along; any other path is ignored.
 */
package com.tuya.smart.ipc.panel;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.ipc.panel.activity.IpcCameraPanelActivity;

import unnamed.ModuleApp;
import unnamed.PanelActivityStarter;

public class PanelApp extends ModuleApp {
    @Override
    public void route(Context context, String path, Bundle extras, int requestCode) {
        if (TextUtils.equals(path, "ipc_camera_panel_3")) {
            PanelActivityStarter.start(context, extras, requestCode, IpcCameraPanelActivity.class);
        }
    }
}
