/*
 * Shows one name row for each found device, read from the "ble_scan_device_list" extra, where each
 * entry is a DiscoverDataBean in JSON. A missing extra gives an empty screen.
 */
package com.tuya.smart.deviceconfig.discover.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;

import java.util.List;

/**
 * The list of found devices ("ble_scan_device_list", each a JSON DiscoverDataBean).
 */
public class DiscoverBleDeviceListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        List<String> devices = getIntent().getStringArrayListExtra("ble_scan_device_list");
        if (devices != null) {
            for (String json : devices) {
                TextView name = new TextView(this);
                // A string that is not valid JSON makes fastjson throw, which stops onCreate
                // before the list is shown.
                name.setText(JSON.parseObject(json, DiscoverDataBean.class).getName());
                list.addView(name);
            }
        }
        setContentView(list);
    }
}
