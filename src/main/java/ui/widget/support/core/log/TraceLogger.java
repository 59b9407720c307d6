package ui.widget.support.core.log;

import android.util.Log;

/** The widgets' log of what went wrong. */
public class TraceLogger {

    public static void error(String tag, Throwable e) {
        Log.e(tag, e.toString(), e);
    }
}
