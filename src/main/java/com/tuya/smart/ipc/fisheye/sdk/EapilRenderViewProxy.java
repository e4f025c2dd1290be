/*
 * Adapts an EapilRenderView fisheye renderer to the AbsMonitorViewProxy interface. The constructor
 * creates the view once and getView returns it, and each setter turns a monitor request into
 * render calls on that view.
 */
package com.tuya.smart.ipc.fisheye.sdk;

import android.content.Context;
import android.view.View;

import com.tuya.smart.camera.ipccamerasdk.monitor.AbsMonitorViewProxy;
import com.tuya.smart.camera.ipccamerasdk.monitor.MonitorClickCallback;

import unnamed.FishEyeConfig;

public class EapilRenderViewProxy extends AbsMonitorViewProxy {
    private EapilRenderView mEapilRenderView;

    public EapilRenderViewProxy(Context context) {
        super();
        mEapilRenderView = new EapilRenderView(context);
    }

    @Override
    public View getView() {
        return mEapilRenderView;
    }

    @Override
    public void setOnMonitorClickListener(final MonitorClickCallback clickCallback) {
        // A null callback is allowed: a touch release then does nothing.
        mEapilRenderView.setEapilClickListener(new EapilClickListener() {
            @Override
            public void onActionUp() {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
    }

    @Override
    public void setEapilViewMode(int mode) {
        mEapilRenderView.renderSetSingleFishFixType(mode);
    }

    @Override
    public void setEapilViewTemple(String name, int temple) {
        // Resets the player state before switching the video type, then calls renderBall; a temple
        // value of 4 selects TEMPLE_MODE_FOUR, and any other value selects the default mode.
        mEapilRenderView.renderResetPlayerState();
        mEapilRenderView.renderSetSingleFishVideoType(name, temple == 4 ? FishEyeConfig.TEMPLE_MODE_FOUR : FishEyeConfig.TEMPLE_MODE_DEFAULT);
        mEapilRenderView.renderBall();
    }

    @Override
    public void setAutoRotation(boolean enable) {
        mEapilRenderView.renderAutoRotation(enable);
    }
}
