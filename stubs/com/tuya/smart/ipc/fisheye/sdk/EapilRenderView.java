// Stand-in for the fisheye renderer view (a renderer, not rebuilt here): a plain View that keeps
// what it is set to, so a run can read it back, and calls its listener on a touch's ACTION_UP.
package com.tuya.smart.ipc.fisheye.sdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class EapilRenderView extends View {
    private EapilClickListener clickListener;
    private int fixType;
    private String videoName;
    private int videoType;
    private boolean autoRotation;
    private int resetCount;

    public EapilRenderView(Context context) {
        super(context);
    }

    public void setEapilClickListener(EapilClickListener listener) {
        clickListener = listener;
    }

    public void renderSetSingleFishFixType(int type) {
        fixType = type;
    }

    public void renderResetPlayerState() {
        resetCount++;
        videoName = null;
        videoType = 0;
    }

    public void renderSetSingleFishVideoType(String name, int type) {
        videoName = name;
        videoType = type;
    }

    public void renderBall() {
    }

    public void renderAutoRotation(boolean enable) {
        autoRotation = enable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onActionUp();
        }
        return true;
    }

    public int getFixType() {
        return fixType;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public int getResetCount() {
        return resetCount;
    }
}
