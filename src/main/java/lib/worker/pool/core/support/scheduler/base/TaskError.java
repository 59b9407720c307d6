package lib.worker.pool.core.support.scheduler.base;

/**
 * Why a pool task failed: a code and the cause's message.
 */
public class TaskError {
    public final int code;
    public final String message;

    private TaskError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static TaskError create(int code, String message) {
        return new TaskError(code, message);
    }
}
