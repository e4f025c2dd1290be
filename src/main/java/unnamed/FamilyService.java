package unnamed;

import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's family service: the current home is the first of the user's homes.
 */
public class FamilyService extends AbsFamilyService {
    private final List<OnFamilyDetailObserver> observers = new CopyOnWriteArrayList<>();

    public FamilyService() {
        TuyaHomeSdk.registerHomeAddedListener(homeId -> tellWaiting());
    }

    @Override
    public long getHomeId() {
        List<HomeBean> homes = TuyaHomeSdk.getDataInstance().getHomeList();
        return homes.isEmpty() ? 0 : homes.get(0).getHomeId();
    }

    /**
     * The observer hears the current home's detail once: now if it is known, else when a home
     * becomes known.
     */
    @Override
    public void getCurrentFamilyDetail(OnFamilyDetailObserver observer) {
        observers.add(observer);
        tellWaiting();
    }

    private void tellWaiting() {
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(getHomeId());
        if (home != null) {
            for (OnFamilyDetailObserver waiting : observers) {
                if (observers.remove(waiting)) {
                    waiting.onGetCurrentFamilyDetail(home);
                }
            }
        }
    }
}
