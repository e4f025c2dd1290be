/*
 * The contract between the device popup and its presenter. The presenter follows the page's
 * create, create-view and destroy steps, and the view shows the message, the devices found and the
 * two buttons' listeners.
 */
package com.tuya.smart.deviceconfig.discover.presenter;

import android.view.View;

import com.tuya.smart.deviceconfig.discover.bean.DiscoverDataBean;
import com.tuya.smart.deviceconfig.discover.fragment.DeviceItem;

import java.util.List;

/**
 * The popup that offers the devices a scan found.
 */
public interface IPopupConfigContract {

    interface Presenter {
        void onCreate();

        void onCreateView();

        void onDestroy();
    }

    interface PopupView {
        void closePage();

        /**
         * Takes the scanned beans, while showDeviceItems takes the display items.
         */
        void showDeviceList(List<DiscoverDataBean> list);

        void showMessage(String resource);

        void setPositiveClickListener(View.OnClickListener listener);

        void setNegativeClickListener(View.OnClickListener listener);

        void showDeviceItems(List<DeviceItem> list);

        void setPresenter(Presenter presenter);
    }
}
