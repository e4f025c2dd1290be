package com.tuya.smart.antlost.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AntiLostManager;
import unnamed.FindNotifier;

/**
 * A physical key (the system dialogs closing, a volume change, the screen unlocked) stops the
 * ringing alerts.
 */
public class PhysicalOperateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        FindNotifier.getInstance().closeAlert();
        AntiLostManager.INSTANCE.closeFindNotify();
    }
}
