/*
 * A base bind page that asks its subclass for a presenter and starts it in onCreate. presenter is
 * null until then, and a recreated fragment gets a new one.
 */
package com.tuya.smart.deviceconfig.auto.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import unnamed.BindPresenter;

/**
 * A bind page: creates its presenter and sets it going.
 */
public abstract class FreeScanDeviceBindFragment extends Fragment {
    protected BindPresenter presenter;

    protected abstract BindPresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.start();
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
