package com.tuya.smart.ipc.panel.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tuya.smart.ipc.fisheye.sdk.EapilRenderViewProxy;

/**
 * The camera panel screen: shows the camera's fisheye monitor view.
 */
public class IpcCameraPanelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new EapilRenderViewProxy(this).getView());
    }
}
