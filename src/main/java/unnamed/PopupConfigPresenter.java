/*
 * onCreate fills the device list from the fragment's arguments, and onCreateView builds the popup
 * from that list, so onCreate must run first or the popup lists nothing. The same list backs the
 * message, the items and the confirm action. The constructor makes this object the view's
 * presenter before either method runs.
 */
package unnamed;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.fragment.DeviceItem;
import com.tuya.smart.deviceconfig.discover.presenter.IPopupConfigContract;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the found devices ("ble_scan_device_list", each a JSON DiscoverDataBean) in the popup:
 * confirm opens their list, cancel closes the page.
 */
public class PopupConfigPresenter implements IPopupConfigContract.Presenter {
    private final Activity activity;
    private final IPopupConfigContract.PopupView view;
    private final Fragment fragment;
    /**
     * onCreate appends to this list, so a second onCreate call would list each device twice.
     */
    private final List<DiscoverDataBean> devices = new ArrayList<>();

    public PopupConfigPresenter(Activity activity, IPopupConfigContract.PopupView view, Fragment fragment) {
        this.activity = activity;
        this.view = view;
        this.fragment = fragment;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
        List<String> found = fragment.getArguments() == null ? null
                : fragment.getArguments().getStringArrayList("ble_scan_device_list");
        if (found != null) {
            for (String json : found) {
                devices.add(JSON.parseObject(json, DiscoverDataBean.class));
            }
        }
    }

    @Override
    public void onCreateView() {
        List<String> names = new ArrayList<>();
        List<DeviceItem> items = new ArrayList<>();
        for (DiscoverDataBean device : devices) {
            names.add(device.getName());
            items.add(new DeviceItem(device.getName()));
        }
        // Names are joined with a comma and a space, so devices named A and B give "A, B" in the
        // found message.
        view.showMessage(activity.getString(R.string.discover_found, String.join(", ", names)));
        view.showDeviceItems(items);
        // The click reads devices when it happens, not when the listener is set.
        view.setPositiveClickListener(v -> view.showDeviceList(devices));
        view.setNegativeClickListener(v -> view.closePage());
    }

    @Override
    public void onDestroy() {
    }
}
