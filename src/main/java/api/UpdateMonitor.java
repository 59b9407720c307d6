package api;

import android.util.Log;

/**
 * Records how each step of an update went.
 */
public interface UpdateMonitor {

    void record(String step, boolean success, String detail);

    /** The monitor used when the app gives none: each step goes to the log. */
    class Default implements UpdateMonitor {
        @Override
        public void record(String step, boolean success, String detail) {
            Log.i("UpdateMonitor", step + (success ? " ok" : " failed") + (detail == null ? "" : ": " + detail));
        }
    }
}
