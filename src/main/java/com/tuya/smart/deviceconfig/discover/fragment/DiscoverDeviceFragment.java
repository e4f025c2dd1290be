/*
 * The popup page: onCreateView inflates the layout and keeps its message, item container and two
 * buttons. The setters and updateDeviceItems then fill those views.
 */
package com.tuya.smart.deviceconfig.discover.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tuya.smart.deviceconfig.R;

import java.util.List;

/**
 * The popup of found devices: a message, the device items, a confirm and a cancel button.
 */
public class DiscoverDeviceFragment extends Fragment {
    private TextView message;
    private LinearLayout items;
    private View confirm;
    private View cancel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover_device, container, false);
        // The four view fields are set only here, so every setter must run after onCreateView.
        message = view.findViewById(R.id.discover_message);
        items = view.findViewById(R.id.discover_items);
        confirm = view.findViewById(R.id.discover_confirm);
        cancel = view.findViewById(R.id.discover_cancel);
        return view;
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void updateDeviceItems(List<DeviceItem> list) {
        // Cleared first, so each call replaces the shown items rather than appending: passing two
        // items after three leaves two rows.
        items.removeAllViews();
        for (DeviceItem item : list) {
            // Rows are built with the fragment's activity, so this must run while the fragment is
            // attached.
            TextView name = new TextView(getActivity());
            name.setText(item.getName());
            items.addView(name);
        }
    }

    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
