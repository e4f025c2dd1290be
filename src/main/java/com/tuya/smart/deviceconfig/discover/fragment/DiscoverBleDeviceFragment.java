/*
 * Shows scanned Bluetooth devices through a PopupConfigPresenter. It hands onCreate, onCreateView
 * and onDestroy on to that presenter, and the remaining PopupView methods pass messages, click
 * listeners and device items straight to the base fragment. When the presenter calls
 * showDeviceList, it opens DiscoverBleDeviceListActivity with each device as a JSON string.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.activity.DiscoverBleDeviceListActivity;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.PopupConfigPresenter;

/**
 * @desc the fragment using to exhibit and handle the bluetooth devices which have been scanned.
 * It is extended from DiscoverDeviceFragment.
 * @see DiscoverDeviceFragment
 */
public class DiscoverBleDeviceFragment extends DiscoverDeviceFragment implements IPopupConfigContract.PopupView {

    private IPopupConfigContract.Presenter presenter;

    /**
     * @param deviceList the list of bluetooth devices are scanned.
     */
    public static DiscoverBleDeviceFragment newInstance(ArrayList<String> deviceList) {

        Bundle b = new Bundle();
        // The key matches the extra name that showDeviceList uses for the list activity.
        b.putStringArrayList("ble_scan_device_list", deviceList);
        DiscoverBleDeviceFragment fragment = new DiscoverBleDeviceFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the presenter registers itself through setPresenter
        new PopupConfigPresenter(this.getActivity(), this, this);
        // This works only if the constructor above has already called setPresenter; otherwise
        // presenter is null and this throws NullPointerException.
        presenter.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is told after the base class has finished its own teardown.
        presenter.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after the base class has built the view and before the view is returned to the
        // framework.
        presenter.onCreateView();
        return view;
    }


    @Override
    public void closePage() {
        finishActivity();
    }

    @Override
    public void showDeviceList(List<DiscoverDataBean> list) {

        // The intent carries devices as a string list, so each bean is serialized with fastjson;
        // an empty list still opens the activity, with no entries.
        ArrayList<String> json = new ArrayList<>(list.size());
        for (DiscoverDataBean data : list) {
            json.add(JSON.toJSONString(data));
        }


        // The intent is built on the application context from TuyaSdk, not on the fragment's
        // activity.
        Intent intent = new Intent(TuyaSdk.getApplication(), DiscoverBleDeviceListActivity.class);
        intent.putStringArrayListExtra("ble_scan_device_list", json);
        intent.putExtra("ble_scan_device_has_input_wifi", false);
        // Request code 3 comes back in the host activity's onActivityResult, because the start
        // goes through getActivity rather than the fragment.
        ActivityHelper.startActivityForResult(this.getActivity(), intent, 3, true);

    }

    @Override
    public void showMessage(String resource) {
        setMessage(resource);
    }

    @Override
    public void setPositiveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    @Override
    public void setNegativeClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    @Override
    public void showDeviceItems(List<DeviceItem> list) {
        updateDeviceItems(list);
    }


    @Override
    public void setPresenter(IPopupConfigContract.Presenter presenter) {
        this.presenter = presenter;
    }

}
