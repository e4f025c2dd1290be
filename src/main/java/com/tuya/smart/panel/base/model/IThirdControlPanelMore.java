package com.tuya.smart.panel.base.model;

import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The third-party control entries a device's panel offers.
 */
public interface IThirdControlPanelMore {

    List<ThirdControlBean> getThirdControlBeans(String deviceId, ArrayList<ThirdControlBean> thirdAllItems);
}
