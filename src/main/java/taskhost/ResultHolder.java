package taskhost;

/**
 * A result callback that holds results back until it is flushed; the task factory flushes it as
 * soon as it is attached.
 */
public interface ResultHolder {
    void flush();
}
