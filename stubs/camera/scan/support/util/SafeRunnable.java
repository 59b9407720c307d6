// Stand-in for the scan camera SDK's task (the maker's): a task whose error is handed to onError
// instead of ending the thread that runs it.
package camera.scan.support.util;

import android.util.Log;

public abstract class SafeRunnable implements Runnable {

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            onError(t);
        }
    }

    public abstract void execute();

    public void onError(Throwable t) {
        Log.e("scan_camera", "task failed", t);
    }
}
