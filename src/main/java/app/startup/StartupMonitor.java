package app.startup;

import android.os.Process;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps this launch's figures (a cold start, at the time the process started) and the marks that
 * requests set on their spans.
 */
public class StartupMonitor {
    private static final StartupMonitor instance = new StartupMonitor();
    private static final Tracer tracer = new Tracer();
    private volatile StartupInfo current;

    public static StartupMonitor getInstance() {
        return instance;
    }

    public static Tracer tracer() {
        return tracer;
    }

    public StartupInfo current() {
        if (current == null) {
            StartupInfo info = new StartupInfo();
            info.launchTime = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
            info.startType = 1;
            current = info;
        }
        return current;
    }

    /** The named points in time of each span, in the order marked. */
    public static class Tracer {
        public final List<String> marks = new ArrayList<>();

        public void mark(Object span, String name, Object extra) {
            if (span == null) {
                return;
            }
            synchronized (marks) {
                marks.add(span + ":" + name + "@" + System.currentTimeMillis());
            }
        }
    }
}
