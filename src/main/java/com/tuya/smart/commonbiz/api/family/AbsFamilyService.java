package com.tuya.smart.commonbiz.api.family;

import unnamed.ServiceType;

/**
 * The current home: its id, and its detail for the observers once it is known.
 */
public abstract class AbsFamilyService extends ServiceType {

    public abstract long getHomeId();

    public abstract void getCurrentFamilyDetail(OnFamilyDetailObserver observer);
}
