/*
 * Both "antilost_notification_clicked" and "antilost_notification_cancelled" lead to the same
 * single call, AntiLostManager's closeFindNotify. Every other action is ignored.
 */
package com.tuya.smart.antlost.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AntiLostManager;

/**
 * A click on the call notification, or its dismissal, closes it.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("antilost_notification_clicked".equals(intent.getAction())
                || "antilost_notification_cancelled".equals(intent.getAction())) {
            AntiLostManager.INSTANCE.closeFindNotify();
        }
    }
}
