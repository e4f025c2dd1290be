package unnamed;

import java.util.concurrent.Executor;

/**
 * Runs the app's background work on the Executor handed to SdkInitializer.init.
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

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
