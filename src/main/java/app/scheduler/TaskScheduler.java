package app.scheduler;

import ocean.OceanRequestTask;

/**
 * Runs the gateway request tasks: each on the business pool, its result handed to its callbacks.
 */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(OceanRequestTask task) {
        task.executeWithDefaultCallback();
    }
}
