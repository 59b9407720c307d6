/*
 * Schedules a task as unique periodic WorkManager work keyed by the task id. The class name and
 * tag travel in the request's input data, so the worker can rebuild the task later by reflection.
 * The worker then calls run with the application context and the parameters looked up by tag.
 * Subclasses must implement PeriodRunnable and keep a public constructor taking a String.
 */
package com.taobao.android.launcher.biz.task;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.taobao.android.job.core.base.Log;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.params.ILauncherParamFactory;
import com.taobao.android.launcher.common.api.params.LaunchParamProvider;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class PeriodTask extends Task<String, Void> implements PeriodRunnable {

    private PeriodTask() {}

    public PeriodTask(String tag) {
        setId(tag);
    }

    @Override
    public Void execute() {
        // Only strings survive in Data, so the worker rebuilds the task from its class name and
        // tag rather than from this instance.
        Data inputData = new Data.Builder()
                .putString(KEY_CLASS_NAME, getClass().getName())
                .putString(KEY_TAG, getId())
                .build();

        WorkRequest.Builder<PeriodicWorkRequest.Builder, PeriodicWorkRequest> builder
                = new PeriodicWorkRequest.Builder(InnerWorker.class,
                getRepeatInterval(), getRepeatIntervalTimeUnit());
        builder.setInputData(inputData);
        Constraints constraints = buildConstraints();
        // A null from buildConstraints schedules the work without any constraints.
        if(constraints != null) {
            builder.setConstraints(ConstraintsAdapter.toWorkx(constraints));
        }
        // KEEP leaves an already-enqueued work with the same id untouched. A changed interval or
        // constraint therefore has no effect while the old schedule exists.
        WorkManager.getInstance().enqueueUniquePeriodicWork(getId(),
                ExistingPeriodicWorkPolicy.KEEP, builder.build());

        return null;
    }

    private static final String KEY_CLASS_NAME = "key_class_name";

    private static final String KEY_TAG = "key_tag";

    public Constraints buildConstraints() {
        return null;
    }

    public abstract long getRepeatInterval();

    public abstract TimeUnit getRepeatIntervalTimeUnit();

    /**
     * Must stay public and static with this constructor shape, because WorkManager creates it by
     * reflection.
     */
    public static class InnerWorker extends Worker {

        public InnerWorker(@NonNull Context context, @NonNull WorkerParameters params) {
            super(context, params);
        }

        @NonNull
        @Override
        public Result doWork() {
            Data data = getInputData();
            String className = data.getString(KEY_CLASS_NAME);
            String tag = data.getString(KEY_TAG);
            // Work enqueued without both keys cannot be rebuilt, so it fails at once.
            if(className == null || tag == null) {
                return Result.failure();
            }

            Log.e(Constants.TAG_WORKMANAGER, "%s#doWork#start", tag);
            // Blocks this worker thread for five minutes before the task runs.
            Helpers.sleep(Constants.DELAY_JOB_INTERVAL);
            Log.e(Constants.TAG_WORKMANAGER, "%s#doWork#do", tag);

            ILauncherParamFactory paramFactory = LaunchParamProvider.getInstance().getParamFactory();
            HashMap<String, Object> params = paramFactory.getParams(tag);
            try {
                // Any reflection error, a missing String constructor, a failed cast or an
                // exception thrown by run all end in failure.
                PeriodRunnable runnable = (PeriodRunnable)
                        Class.forName(className).getConstructor(String.class).newInstance(tag);
                runnable.run(getApplicationContext(), params);
                return Result.success();
            } catch (Throwable tr) {//avoid crash here
            }
            return Result.failure();
        }
    };
}
