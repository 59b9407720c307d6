/*
 * Stand-in for the seller-center SDK's deferred start-up tasks (the maker's framework, not served):
 * tasks added before the main page asks are run once, in order.
 */
package lib.seller.center.sdk.foundation.common.utils;

import java.util.ArrayList;
import java.util.List;

public class DeferredTaskRunner {
    private static final List<Runnable> TASKS = new ArrayList<>();

    public static synchronized void add(Runnable task) {
        TASKS.add(task);
    }

    public static void runTasks() {
        List<Runnable> tasks;
        synchronized (DeferredTaskRunner.class) {
            tasks = new ArrayList<>(TASKS);
            TASKS.clear();
        }
        for (Runnable task : tasks) {
            task.run();
        }
    }
}
