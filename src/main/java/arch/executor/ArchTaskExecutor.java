/*
 * Process-wide task executor that forwards disk I/O work and main-thread posts to a replaceable
 * delegate, which starts as a DefaultTaskExecutor. The singleton is created lazily with
 * double-checked locking on a volatile field. The static Executor objects and runOn helpers call
 * getInstance on every use, so each task goes to whichever delegate the singleton holds at that
 * moment.
 */
package arch.executor;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.concurrent.Executor;

/**
 * Singleton {@link TaskExecutor} that delegates to a {@link DefaultTaskExecutor}.
 * <p>
 * 提供为线程池执行方法
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ArchTaskExecutor extends TaskExecutor {

    @NonNull
    public final TaskExecutor defaultTaskExecutor;
    /**
     * Every instance method forwards here; reassigning it redirects later work, while
     * defaultTaskExecutor keeps the original.
     */
    @NonNull
    public TaskExecutor delegate;

    public ArchTaskExecutor() {
        defaultTaskExecutor = new DefaultTaskExecutor();
        delegate = defaultTaskExecutor;
    }

    @NonNull
    public static ArchTaskExecutor getInstance() {
        // Fast path: once the instance is published, the volatile field is read without taking the
        // lock.
        if (instance != null) {
            return instance;
        }
        synchronized (ArchTaskExecutor.class) {
            // Checked again under the lock so threads racing past the first check still create
            // only one instance.
            if (instance == null) {
                instance = new ArchTaskExecutor();
            }
        }
        return instance;
    }

    public static volatile ArchTaskExecutor instance;

    @NonNull
    public static final Executor mainThreadExecutor =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    // Resolving the singleton per command lets these static fields exist before
                    // any instance does.
                    getInstance().postToMainThread(command);
                }
            };

    @NonNull
    public static final Executor diskIoExecutor =
            new Executor() {
                @Override
                public void execute(Runnable command) {
                    getInstance().executeOnDiskIo(command);
                }
            };

    /**
     * 线程池执行长时间的方法
     */
    @NonNull
    public static Executor getDiskIoExecutor() {
        return diskIoExecutor;
    }

    /**
     * 执行UI的方法
     */
    @NonNull
    public static Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    /**
     * 通过线程池执行耗时的方法。先通过单例实例化 ArchTaskExecutor. 到子线程里面执行
     */
    public static void runOnDiskIo(Runnable runnable) {
        getInstance().executeOnDiskIo(runnable);
    }

    /**
     * 通过UI线程执行方法。
     */
    public static void runOnMainThread(Runnable runnable) {
        getInstance().postToMainThread(runnable);
    }

    @Override
    /**
     * 在磁盘 I/O 线程池执行任务
     */
    public void executeOnDiskIo(@NonNull Runnable runnable) {
        delegate.executeOnDiskIo(runnable);
    }

    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    /**
     * 交给 delegate 投递到主线程执行
     */
    public void postToMainThread(@NonNull Runnable runnable) {
        delegate.postToMainThread(runnable);
    }
}
