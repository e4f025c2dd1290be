package unnamed;

import java.util.concurrent.Executor;

/**
 * Holds the Executor handed to SdkInitializer.init for the app's background work.
 */
public class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private volatile Executor executor;

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }
}
