/*
 * Routes the anti-lost broadcasts by action. "antilost_find_show" passes the context and intent to
 * FindNotifier's onScanResult, "antilost_find_close" calls its closeAlert, and any other action is
 * ignored.
 */
package com.tuya.smart.antlost.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.FindNotifier;

/**
 * Beacon scan results show the find alert; its notification closes it.
 */
public class BeaconBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("antilost_find_show".equals(intent.getAction())) {
            FindNotifier.getInstance().onScanResult(context, intent);
        } else if ("antilost_find_close".equals(intent.getAction())) {
            FindNotifier.getInstance().closeAlert();
        }
    }
}
