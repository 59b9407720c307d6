package app.task;

/**
 * The one place that decides when a task status counts as done.
 */
public class TaskStatus {
    // Statuses above 3 count as finished
    public static boolean isFinishedStatus(int status) {
        // Example: 4 counts as finished and 3 does not.
        return status > 3;
    }
}
