package unnamed;

import com.tuya.smart.android.network.Business;

/**
 * Binds a device through the cloud.
 */
public abstract class BindPresenter extends Business {

    public abstract void start();
}
