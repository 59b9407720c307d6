/*
 * Completion listener that acts only on successful tasks, handing the task and this listener to a
 * CompletionRunnable on the supplied executor; a failed task returns at once and never reaches the
 * wrapped listener.
 */
package push.client;

import java.util.concurrent.Executor;

public final class ExecutorListener<TResult> implements OnCompleteListener<TResult>
{
    public final Object lock = new Object();
    public CompleteListener<TResult> listener;
    public Executor executor;

    public ExecutorListener(Executor executor, CompleteListener<TResult> listener)
    {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(Task task)
    {
        if (!task.isSuccessful())
        {
            return;
        }

        task.getResult();
        // The executor decides which thread delivers the result, and this method returns without
        // waiting for it.
        executor.execute(new CompletionRunnable(this, task));
    }
}
