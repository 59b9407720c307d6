/*
 * Stand-in for the other app version's background executor (its framework, which no file holds):
 * runs a task on the app's shared pool; the name only labels it.
 */
package base.seller.app.foundation.core.thread;

import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;

public class AsyncExecutor {
    public static void execute(Runnable task, String name) {
        LocalExecutor.getLifoPool().execute(task);
    }
}
