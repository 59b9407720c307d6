// Stand-in for the gateway SDK's background runner (outside code; the name is the one that the
// app's callers use).
package mtopsdk.mtop.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class e_2 {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "gateway-init");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs a task on the background thread. */
    public static void j(Runnable task) {
        EXECUTOR.execute(task);
    }
}
