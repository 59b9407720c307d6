package arch.executor;

import androidx.annotation.NonNull;

/**
 * Runs work on the disk I/O threads or posts it to the main thread; {@link ArchTaskExecutor}
 * hands each call on to its delegate, {@link DefaultTaskExecutor} by default.
 */
public abstract class TaskExecutor {

    public abstract void executeOnDiskIo(@NonNull Runnable runnable);

    public abstract void postToMainThread(@NonNull Runnable runnable);

    public abstract boolean isMainThread();
}
