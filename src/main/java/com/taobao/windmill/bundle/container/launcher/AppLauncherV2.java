/*
 * Runs an ordered list of registered launcher jobs on a background AsyncTask, creating each job by
 * reflection and sending it to the launcher thread, the main thread or a separate pool task
 * according to the LauncherMode annotation on its execute method. The Builder fills the job list
 * and the listener collections, and launch then creates the main-thread Handler and the shared
 * LauncherContext and starts LauncherTask. When a job ends, its per-key listeners get afterJob and
 * the key enters the finished set while both listener locks are held, so addJobListener and
 * waitForJobEnd can tell a finished job from a pending one. Errors from creating a job, or
 * reported through the public onError, stop or cancel the sequence and are posted to every error
 * listener on the main thread.
 */
package com.taobao.windmill.bundle.container.launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.taobao.windmill.bridge.WMLPerfLog;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.helper.WMLTimingLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * 小程序启动管理
 */
public class AppLauncherV2 {
    private static final String TAG = "windmill_launcher";
    /**
     * Name passed to error listeners when a job class cannot be constructed, instead of a job key.
     */
    private static final String STATE_LAUNCHER = "launcher";

    /**
     * Created only in launch, and both job dispatch and error posting use it, so launch must run
     * before either.
     */
    private Handler mMainThreadHandler;
    public Context mContext;
    private IWMLContext mWMLContext;
    private LauncherContext mLauncherContext;
    private LauncherTask mLauncherTask;

    /**
     * Registration order is execution order; a key registered twice is kept twice and its job runs
     * twice.
     */
    private List<Pair<String, Class<? extends AbsLauncherJob>>> mJobList = new ArrayList<>();
    /**
     * Null until launch; when set, every finished job adds one split to it.
     */
    private WMLTimingLogger mTimingLogger;

    /**
     * 已执行完成的任务
     */
    private final Set<String> mFinishedJob = new HashSet<>();

    /**
     * 错误监听器
     */
    private final List<LauncherErrorListener> mErrorListenerList = new ArrayList<>();
    /**
     * 任务监听器
     */
    private final Map<String, List<LauncherJobListener>> mJobListeners = new ConcurrentHashMap<>();

    /**
     * 构造器, 生成器模式
     */
    public static class Builder {
        /**
         * The builder writes straight into one launcher instance and build returns that same
         * instance, so building twice gives the same object.
         */
        private AppLauncherV2 mLauncher;

        public Builder(Context context, IWMLContext wmlContext) {
            mLauncher = new AppLauncherV2();
            mLauncher.mContext = context;
            mLauncher.mWMLContext = wmlContext;
        }

        /**
         * 添加启动器Job
         *
         * @return builder实例
         */
        public Builder registerJob(String jobKey, Class<? extends AbsLauncherJob> jobCls) {
            try {
                if (TextUtils.isEmpty(jobKey) || jobCls == null) {
                    // The exception is thrown and caught right here, so an empty key or null class
                    // is only printed and the builder chain carries on without that job.
                    throw new IllegalAccessException("job name or job class cant't be null");
                }
                mLauncher.mJobList.add(new Pair<>(jobKey, jobCls));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * 添加Job完成监听器
         */
        public Builder addJobListener(String name, LauncherJobListener listener) {
            // Builder-time form of addJobListener; it neither checks the finished set nor takes
            // locks.
            if (mLauncher.mJobListeners.containsKey(name) && mLauncher.mJobListeners.get(name) != null) {
                //任务监听器已经存在
                final List<LauncherJobListener> launcherJobListeners = mLauncher.mJobListeners.get(name);
                //添加监听器
                launcherJobListeners.add(listener);
            } else {
                //任务监听器不存在
                final CopyOnWriteArrayList<LauncherJobListener> launcherJobListeners = new CopyOnWriteArrayList<>();
                //添加监听器
                launcherJobListeners.add(listener);
                // CopyOnWriteArrayList lets a job thread iterate a listener list while another
                // thread adds to it.
                mLauncher.mJobListeners.put(name, launcherJobListeners);
            }

            return this;
        }

        /**
         * 添加错误监听器
         */
        public Builder addErrorListener(LauncherErrorListener listener) {
            // Unlike the public addErrorListener, this adds without holding the list's lock.
            mLauncher.mErrorListenerList.add(listener);
            return this;
        }

        /**
         * 构建Launcher
         */
        public AppLauncherV2 build() {
            return mLauncher;
        }
    }

    /**
     * 等待任务完成
     *
     * @param jobName 任务名
     * @return boolean 是否执行成功
     */
    public boolean waitForJobEnd(String jobName, long timeout) throws InterruptedException {
        // A one-element array lets the anonymous listeners set the value this method returns.
        final boolean[] result = {false};
        final CountDownLatch latch = new CountDownLatch(1);
        final LauncherJobListener jobListener = new LauncherJobListener() {
            @Override
            public void afterJob(LauncherContext context) {
                result[0] = true;
                latch.countDown();
            }
            @Override
            public void update(String name, LauncherContext context) {

            }
        };
        // If the key is already finished, no listener is registered and the method returns true at
        // once.
        final boolean hasFinished = addJobListener(jobName, jobListener);
        if (hasFinished) {
            return true;
        }
        // The error listener fires for an error from any job, not only jobName. Both listeners
        // are removed before this method returns.
        final LauncherErrorListener errorListener = new LauncherErrorListener() {
            @Override
            public void onError(String name, LauncherContext context, LauncherError error) {
                result[0] = false;
                latch.countDown();
            }
        };
        addErrorListener(errorListener);
        try {
            // The return value of await is ignored, so on timeout result stays false; false
            // therefore means an error from any job or no completion within timeout seconds
            // (timeout 3 waits up to 3 seconds).
            latch.await(timeout, TimeUnit.SECONDS);
        } finally {
            // Runs even when the wait is interrupted, so these one-shot listeners cannot fire for
            // later events.
            List<LauncherJobListener> jobListeners = mJobListeners.get(jobName);
            if (jobListeners != null) {
                jobListeners.remove(jobListener);
            }
            synchronized (mErrorListenerList) {
                mErrorListenerList.remove(errorListener);
            }
        }
        return result[0];
    }

    /**
     * 添加Job执行结果监听器
     * @param name jobName
     * @param listener LauncherJobListener
     * @return 该任务是否已经执行完成
     */
    public boolean addJobListener(String name,LauncherJobListener listener) {
        // Takes mJobListeners and then mFinishedJob, the same order as the completion paths; since
        // completion notifies and marks the job finished inside both locks, a listener added here
        // is either told the job already ended or is in the list before the notification loop
        // reads it.
        synchronized (mJobListeners) {
            synchronized (mFinishedJob) {
                if (mFinishedJob.contains(name)) {
                    return true;
                }
            }
            if (mJobListeners.containsKey(name) && mJobListeners.get(name) != null) {
                //任务监听器已经存在
                final List<LauncherJobListener> launcherJobListeners = mJobListeners.get(name);
                //添加监听器
                launcherJobListeners.add(listener);
            } else {
                //任务监听器不存在
                final CopyOnWriteArrayList<LauncherJobListener> launcherJobListeners = new CopyOnWriteArrayList<>();
                //添加监听器
                launcherJobListeners.add(listener);
                mJobListeners.put(name, launcherJobListeners);
            }
        }
        // False means the listener was stored and will get afterJob when that job's completion
        // runs.
        return false;
    }

    /**
     * 添加监听器的另一种方式
     *
     * @param listener AppLauncher.LauncherErrorListener
     */
    public void addErrorListener(LauncherErrorListener listener) {
        synchronized (mErrorListenerList) {
            mErrorListenerList.add(listener);
        }
    }

    /**
     * Runs one Runnable in AsyncTask's background step; used for jobs whose mode asks for the New
     * thread.
     */
    public static class NewTask extends AsyncTask<Void, Void, Void> {
        private Runnable mRunnable ;

        public NewTask(Runnable runnable) {
            mRunnable = runnable;
        }
        @Override
        public Void doInBackground(Void... voids) {
            if (mRunnable != null) {
                mRunnable.run();
            }
            return null;
        }
    }

    /**
     *
     * 启动器任务
     */
    @SuppressLint("StaticFieldLeak")
    public class LauncherTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Volatile because cancel is called from other threads while doInBackground reads the flag
         * between jobs.
         */
        private volatile boolean mCancel = false;
        /**
         * Set only when the loop gets through every job; it stays false after a cancel or a failed
         * job creation.
         */
        private boolean mFinish = false;

        private LauncherTask() {
        }

        public void cancel() {
            mCancel = true;
        }
        public boolean isFinish() {
            return mFinish;
        }

        /**
         * 后台线程中执行任务列表中的任务
         *
         * @param voids 无参数
         * @return Boolean
         */
        @Override
        public Boolean doInBackground(Void... voids) {
            AbsLauncherJob job;
            // Jobs run strictly in list order, but Main and New jobs are only handed off, so the
            // loop does not wait for them and the next job may start before they end.
            for (Pair<String, Class<? extends AbsLauncherJob>> jobPair : mJobList) {
                // Cancellation is checked only between jobs; a job that is already running is not
                // interrupted.
                if (mCancel) {
                    return false;
                }
                Class<? extends AbsLauncherJob> clazz = jobPair.second;
                Constructor<? extends AbsLauncherJob> declaredConstructor;
                try {
                    // Every job class needs a (String, AppLauncherV2) constructor, which receives
                    // the job key and this launcher.
                    declaredConstructor = clazz.getDeclaredConstructor(String.class, AppLauncherV2.class);
                } catch (Exception e) {
                    Log.e(TAG, clazz.getSimpleName() + " getDeclaredConstructor error", e);
                    LauncherError error = new LauncherError();
                    error.errorCode = WMLError.ErrorType.LAUNCHER_COMMON_ERROR.errorCode;
                    error.errorMsg = e.toString();
                    onError(mMainThreadHandler, STATE_LAUNCHER, error);
                    return false;
                }
                // Lets private or package-level constructors be used.
                declaredConstructor.setAccessible(true);
                try {
                    // A failure here or in the lookup above is reported under the launcher state
                    // name and returns false, so none of the later jobs run.
                    job = declaredConstructor.newInstance(jobPair.first, AppLauncherV2.this);
                } catch (Exception e) {
                    Log.e(TAG, clazz.getSimpleName() + " newInstance error", e);
                    LauncherError error = new LauncherError();
                    error.errorCode = WMLError.ErrorType.LAUNCHER_COMMON_ERROR.errorCode;
                    error.errorMsg = e.toString();
                    onError(mMainThreadHandler, STATE_LAUNCHER, error);
                    return false;
                }

                LauncherMode mode = null;
                try {
                    // The mode is read from the public execute(Context, IWMLContext,
                    // LauncherContext) method; if that lookup fails it is only logged and the
                    // defaults below apply.
                    Method method = clazz.getMethod("execute", Context.class, IWMLContext.class, LauncherContext.class);
                    mode = method.getAnnotation(LauncherMode.class);
                } catch (NoSuchMethodException e) {
                    Log.e(TAG, clazz.getSimpleName() + " getMethod error", e);
                }
                AbsLauncherJob.ThreadType threadType;
                String tag = "";
                String desc = "";
                String track = "";
                // Without the annotation the job runs on this launcher background thread.
                if (mode == null) {
                    threadType = AbsLauncherJob.ThreadType.Launcher;
                }else {
                    threadType = mode.thread();
                    tag = mode.tag();
                    desc = mode.desc();
                    track = mode.track();
                }

                // Empty tag and track fall back to the job key, and an empty desc to the simple
                // name of AbsLauncherJob.
                if (TextUtils.isEmpty(tag)) {
                    tag = jobPair.first;
                }
                if (TextUtils.isEmpty(desc)) {
                    desc = AbsLauncherJob.class.getSimpleName();
                }
                if (TextUtils.isEmpty(track)) {
                    track = jobPair.first;
                }
                // 拼接tag和desc
                String tagAndDesc = tag + " " + desc;

                switch (threadType) {
                    case Main:
                        executeJobInMainThread(jobPair.first, track, job);
                        break;
                    case New:
                        executeJobInNewThread(jobPair.first, track, job);
                        break;
                    // Runs synchronously on this background thread, and its listeners are called
                    // here on the same thread before the next job starts.
                    case Launcher:
                        job.execute(mContext, mWMLContext, mLauncherContext);
                        synchronized (mJobListeners) {
                            synchronized (mFinishedJob) {
                                List<LauncherJobListener> listeners;
                                listeners = mJobListeners.get(jobPair.first);
                                if (listeners != null) {
                                    for (LauncherJobListener listener : listeners) {
                                        listener.afterJob(mLauncherContext);
                                    }
                                }
                                // Marked finished after the listeners run but still inside both
                                // locks, so addJobListener cannot register in between and miss the
                                // notification.
                                mFinishedJob.add(jobPair.first);
                            }
                        }
                        // This path labels its split with the track name.
                        if (mTimingLogger != null) {
                            mTimingLogger.addSplit(track);
                        }

                        break;
                }

            }
            mFinish = true;
            return true;
        }

    }

    /**
     * The job, its listeners and the finished mark all happen later on the main looper, after the
     * launcher loop has already moved on.
     */
    private void executeJobInMainThread(final String jobName, final String track, final AbsLauncherJob job) {

        mMainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                job.execute(mContext, mWMLContext, mLauncherContext);
                synchronized (mJobListeners) {
                    synchronized (mFinishedJob) {
                        List<LauncherJobListener> listeners = mJobListeners.get(jobName);
                        if (listeners != null) {
                            for (LauncherJobListener listener : listeners) {
                                // Each listener's exception is caught and logged, so one failing
                                // listener stops neither the others nor the finished mark.
                                try {
                                    listener.afterJob(mLauncherContext);
                                } catch (Exception e) {
                                    Log.e(TAG, "afterJob error", e);
                                }

                            }
                        }
                        // Recorded under the job key, which addJobListener(jobName) checks.
                        mFinishedJob.add(jobName);
                    }
                }
                if (mTimingLogger != null) {
                    // This path labels its split with the job key.
                    mTimingLogger.addSplit(jobName);
                }
            }
        });
    }

    private void executeJobInNewThread(final String jobName, final String track, final AbsLauncherJob job) {

        // The job runs on a pool thread, while each listener is posted to the main thread one by
        // one.
        final NewTask newTask = new NewTask(new Runnable() {
            @Override
            public void run() {
                job.execute(mContext, mWMLContext, mLauncherContext);
                synchronized (mJobListeners) {
                    synchronized (mFinishedJob) {
                        final List<LauncherJobListener> listeners = mJobListeners.get(jobName);
                        if (listeners != null) {
                            for (final LauncherJobListener listener : listeners) {
                                // Because afterJob is posted, it runs after the locks are released
                                // and after the key is already in the finished set.
                                mMainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            listener.afterJob(mLauncherContext);
                                        } catch (Exception e) {
                                            Log.e(TAG, "afterJob error", e);
                                        }
                                    }
                                });

                            }
                        }

                        mFinishedJob.add(jobName);
                    }

                }
                if (mTimingLogger != null) {
                    mTimingLogger.addSplit(jobName);
                }
            }
        });
        // Using THREAD_POOL_EXECUTOR lets this task run alongside the launcher task instead of
        // queuing behind it on AsyncTask's default serial executor.
        newTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }

    /**
     * Listeners are called on the handler's thread while the list lock is held, so adding or
     * removing an error listener from another thread waits until dispatch ends.
     */
    private synchronized void onError(Handler handler, final String name, final LauncherError error) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mErrorListenerList) {
                    for (LauncherErrorListener launcherErrorListener : mErrorListenerList) {
                        launcherErrorListener.onError(name, mLauncherContext, error);
                    }
                }
            }
        });
    }
    /**
     * 启动器启动入口
     *
     * @param appCode               appCode
     * @param performanceLogger     性能logger
     */
    public void launch(AppCodeModel appCode,
                       WMLPerfLog performanceLogger, WMLTimingLogger timingLogger, LauncherContext context) {
        // A new Handler on the main looper is made each launch; it carries main-thread jobs and
        // error callbacks.
        mMainThreadHandler = new Handler(Looper.getMainLooper());
        // A context passed in by the caller is reused, but its appCode and both loggers are
        // overwritten below.
        if (context == null ) {
            mLauncherContext = new LauncherContext();
        }else {
            mLauncherContext = context;
        }
        mLauncherContext.appCode = appCode;
        mLauncherContext.performanceLogger = performanceLogger;
        mLauncherContext.timingLogger = timingLogger;
        mTimingLogger = timingLogger;

        // A fresh task is made for each launch because an AsyncTask instance can be executed only
        // once.
        mLauncherTask = new LauncherTask();
        mLauncherTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    /**
     * Only sets the cancel flag: jobs not yet reached are skipped, and jobs already started or
     * posted still run.
     */
    public void destroy() {
        mLauncherTask.cancel();
    }
    /**
     * Public error report: cancels the remaining jobs, then posts the error to every error
     * listener on the main thread.
     */
    public void onError(final String name, final LauncherError error) {
        LauncherTask launchTask = mLauncherTask;
        if (launchTask != null) {
            launchTask.cancel();
        }
        onError(mMainThreadHandler, name,error);
    }

    /**
     * Returns the stored list itself, or null when no listener was ever added for that key.
     */
    public List<LauncherJobListener> getJobListener(String jobName) {
        return mJobListeners.get(jobName);
    }

    /**
     * Blocks the calling thread until the launcher loop returns; true only when every job was
     * dispatched.
     */
    public boolean waitingLauncherEnd() throws ExecutionException, InterruptedException {
        return mLauncherTask.get();
    }

    /**
     * True once the loop has dispatched every job, even if Main or New jobs are still running.
     */
    public boolean isFinish() {
        return mLauncherTask.isFinish();
    }

    private AppLauncherV2() {
    }
}
