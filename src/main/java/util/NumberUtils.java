package util;

/** Number conversions of the task scheduler. */
public class NumberUtils {

    /**
     * A task priority (lower is more urgent, 200 the default) as a thread's nice value for
     * Process.setThreadPriority: ten task levels a nice step, 200 at the default 0 (20 gives -18),
     * kept within -20..19.
     */
    public static int toThreadPriority(int priority) {
        return Math.max(-20, Math.min(19, (priority - 200) / 10));
    }
}
