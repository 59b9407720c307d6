/*
 * Declares what a task exposes: its work as a runnable or callable, plus name, priority, status,
 * start time, cancellability and release. BaseTask2 implements it.
 */
package app.task;

import java.util.concurrent.Callable;

public interface Task2 {

    Runnable getRunnable();

    Callable getCallable();

    String getName();

    int getPriority();

    void setPriority(int priority);

    void setStartTime(long startTime);

    long getStartTime();

    int getStatus();

    void setStatus(int status);

    boolean isCancellable();

    void release();

    void setCallable(Callable callable);
}
