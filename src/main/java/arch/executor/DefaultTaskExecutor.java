/*
 * Default executor behind the singleton: disk I/O work runs on a fixed pool of four threads, and
 * main-thread work is posted to a Handler on the main Looper that is built on first use. That
 * Handler is made asynchronous where possible, so its messages are not held behind synchronization
 * barriers. An ordinary Handler is used when the asynchronous one cannot be built.
 */
package arch.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 默认的 {@link TaskExecutor}：磁盘 I/O 线程池加主线程 Handler
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class DefaultTaskExecutor extends TaskExecutor {

    /**
     * Guards only the lazy creation of mainHandler.
     */
    public final Object lock = new Object();

    public final ExecutorService diskIoPool;

    @Nullable
    public volatile Handler mainHandler;

    public DefaultTaskExecutor() {
        diskIoPool =
                Executors.newFixedThreadPool(4, new ThreadFactory() {
                    public final AtomicInteger counter = new AtomicInteger(0);
                    @Override
                    public Thread newThread(Runnable runnable) {
                        Thread thread = new Thread(runnable);
                        // The counter is shared by the pool, so names run arch_disk_io_0,
                        // arch_disk_io_1 and onward, and a thread replacing a dead one takes the
                        // next number.
                        thread.setName("arch_disk_io_" + counter.getAndIncrement());
                        return thread;
                    }
                });
    }

    /**
     * 在磁盘 I/O 线程池执行任务
     */
    @Override
    public void executeOnDiskIo(@NonNull Runnable runnable) {
        diskIoPool.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        Thread curentThread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        // Compares thread identity, so this is true only on the thread owning the main Looper.
        return curentThread == mainThread;
    }


    @RequiresApi(28)
    public static class AsyncHandlerFactory {
        @NonNull
        public static Handler create(@NonNull Looper looper) {
            return Handler.createAsync(looper);
        }
    }

    @NonNull
    public static Handler createMainHandler(@NonNull Looper looper) {
        // Handler.createAsync exists from API 28, and AsyncHandlerFactory is reached only on this
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return AsyncHandlerFactory.create(looper);
        } else {
            // 通过反射调用隐藏的异步 Handler 构造函数，失败则退回普通 Handler
            Handler handler;
            try {
                // The boolean true requests asynchronous messages and the Callback is null; only
                // the four listed exceptions lead to the fallback.
                handler = Handler.class
                        .getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class)
                        .newInstance(looper, null, true);
            } catch (IllegalAccessException ignored) {
                handler = new Handler(looper);
            } catch (InstantiationException ignored) {
                handler = new Handler(looper);
            } catch (NoSuchMethodException ignored) {
                handler = new Handler(looper);
            } catch (InvocationTargetException ignored) {
                handler = new Handler(looper);
            }
            return handler;
        }
    }

    /**
     * 将要执行的方法放到主任务里面执行
     */
    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        // The volatile read skips the lock once the Handler exists; the second check under the
        // lock stops two first callers from building two Handlers.
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) {
                    mainHandler = createMainHandler(Looper.getMainLooper());
                }
            }
        }
        // 投递到主线程执行
        mainHandler.post(runnable);
    }

}
