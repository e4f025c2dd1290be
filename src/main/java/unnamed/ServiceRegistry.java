package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's services, each registered under the class name of the type its callers ask for.
 */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    private final Map<String, ServiceType> services = new ConcurrentHashMap<>();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, ServiceType service) {
        services.put(name, service);
    }

    @SuppressWarnings("unchecked")
    public <T extends ServiceType> T getService(String name) {
        return (T) services.get(name);
    }
}
