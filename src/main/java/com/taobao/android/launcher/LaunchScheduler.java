package com.taobao.android.launcher;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.graph.Graphs;
import com.taobao.android.job.core.task.ExecutionResults;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.config.Generator;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app's start-up work in stages: each stage is filled with task ids by the generator, and
 * its tasks come from the configuration's provider, wrapped by its factory. A stage runs on the
 * thread that schedules it, each task after those it waits for, the ones marked to run
 * immediately first among those that are ready; a task that throws is logged and the stage goes
 * on. Once a stage has run, its summary goes to the runnable, unless the launcher's switch turns the
 * stage's report off.
 */
public abstract class LaunchScheduler {
    private static final String TAG = "LaunchScheduler";

    protected final Configuration configuration;
    protected final ILaunchRuntime runtime;
    protected final Generator<String> generator;

    public LaunchScheduler(Configuration configuration, ILaunchRuntime runtime) {
        this.configuration = configuration;
        this.runtime = runtime;
        this.generator = configuration.generator;
    }

    public abstract DAGSchedulerConfig<String, Void> createConfig();

    public abstract DAGSchedulerConfig<String, Void> createDemandConfig();

    /** Schedules the stages of the app's attach step. */
    public abstract void schedule();

    public abstract OnDemandReceiver asReceiver();

    public Context getContext() {
        return runtime.getContext();
    }

    public DAGStage<String, Void> createStage(String name) {
        return new DAGStage<>(name);
    }

    public void schedule(DAGStage<String, Void> stage, StageRunnable<String, Void> runnable) {
        long start = SystemClock.uptimeMillis();
        List<Task<String, Void>> runners = new ArrayList<>();
        for (String id : stage.order(Graphs.isSkipDetectCycle())) {
            Task<String, Void> task = configuration.taskProvider.provideTask(id);
            if (task == null) {
                // A generator may name a task that this process's provider does not hold.
                Log.w(TAG, "stage " + stage.getName() + ": no task " + id);
                continue;
            }
            runners.add(configuration.taskFactory == null ? task : configuration.taskFactory.newRunner(task));
        }
        // A task marked to run immediately that waits for nothing goes first; the rest keep the
        // stage's order, each after what it waits for.
        List<Task<String, Void>> ordered = new ArrayList<>();
        for (Task<String, Void> task : runners) {
            if (task.shouldRunImmediately() && stage.dependsOnNothing(task.getId())) {
                ordered.add(task);
            }
        }
        for (Task<String, Void> task : runners) {
            if (!ordered.contains(task)) {
                ordered.add(task);
            }
        }
        ExecutionResults<String, Void> results = new ExecutionResults<>();
        int executed = 0;
        int failed = 0;
        for (Task<String, Void> task : ordered) {
            if (!task.intercept(results)) {
                continue;
            }
            try {
                results.add(task.getId(), task.execute());
                executed++;
            } catch (Throwable t) {
                failed++;
                Log.e(TAG, "stage " + stage.getName() + ": task " + task.getId() + " failed", t);
            }
        }
        if (runnable != null && LaunchSwitchProvider.getInstance().getLaunchSwitch().isStageSwitchOn(stage.getName())) {
            runnable.onComplete(stage, new ExecutionSummary(start, SystemClock.uptimeMillis(), executed, failed));
        }
    }
}
