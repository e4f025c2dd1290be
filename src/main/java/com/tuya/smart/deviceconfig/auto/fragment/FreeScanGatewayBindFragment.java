/*
 * Free-scan bind fragment that uses a GatewayBindPresenter. On finishing, it hands the bundle's
 * configId and a status flag back to the host activity with result code 10011.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.BindPresenter;
import unnamed.GatewayBindPresenter;

public class FreeScanGatewayBindFragment extends FreeScanDeviceBindFragment {

    @Override
    protected BindPresenter createPresenter() {
        return new GatewayBindPresenter(this.getActivity(), this, this);
    }

    public void finishWithResult(Bundle bundle, boolean statusAlready) {
        Intent intent = new Intent();
        intent.putExtra("configId", bundle.getString("configId"));
        intent.putExtra("configStatus", statusAlready);
        Activity activity = this.getActivity();
        // getActivity is null once the fragment is detached; the result is then skipped, but
        // finishActivity is still called.
        if (activity != null) {
            activity.setResult(10011, intent);
        }

        this.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
