package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What SdkInitializer.stop() stops: each part that runs until shutdown registers its stop here.
 */
public class ShutdownTasks {
    private static final List<Runnable> TASKS = new CopyOnWriteArrayList<>();

    public static void register(Runnable stop) {
        TASKS.add(stop);
    }

    public static void stopAll() {
        for (Runnable stop : TASKS) {
            stop.run();
        }
    }

    public static void clear() {
        TASKS.clear();
    }
}
