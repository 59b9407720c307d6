/*
 * Schedules Windmill launch work in three DAG stages that are all built the same way. Each one
 * creates a named stage, fills a DAGTaskChain rooted at it from the inherited generator, and
 * schedules it with a callback that reports the stage and its ExecutionSummary. schedule() runs
 * "w-a", onAppCreated runs "w-a-c", and onFirstActivityCreated runs "w-f-a", so their order
 * follows the order in which the base launcher calls these hooks. createConfig builds a fixed-size
 * "launcher" executor with this object as its interceptor.
 */
package com.taobao.android.launcher.schedulers;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.android.job.core.DAGSchedulerConfig;
import com.taobao.android.job.core.DAGStage;
import com.taobao.android.job.core.DAGTaskChain;
import com.taobao.android.job.core.helper.ThreadPoolHelpers;
import com.taobao.android.job.core.task.ExecutionSummary;
import com.taobao.android.launcher.DAGExecutor;
import com.taobao.android.launcher.DAGExecutorParam;
import com.taobao.android.launcher.DAGExecutors;
import com.taobao.android.launcher.LaunchScheduler;
import com.taobao.android.launcher.StageRunnable;
import com.taobao.android.launcher.common.api.OnDemandReceiver;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

public class WindmillScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {
    public WindmillScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        // The multiplier of 0 goes straight to ThreadPoolHelpers.poolSize, and the size it returns
        // is used for both the core and max counts, giving a fixed pool.
        double multiplier = 0;

        int poolSize = ThreadPoolHelpers.poolSize(multiplier);
        // Passing this makes adjustParam the executor's interceptor; the name and the value 5 are
        // passed through unchanged.
        final DAGExecutor executor = DAGExecutors.create(
                "launcher",
                poolSize, poolSize,
                5,
                this);

        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    public void onAppCreatedBegin(Context context) {

    }

    @Override
    public void onAppCreated(Context context) {
        // This is a separate stage from the "w-a" stage built in schedule(), so app-creation tasks
        // are grouped and reported on their own.
        DAGStage<String, Void> attach = createStage("w-a-c");
        final DAGTaskChain chainEmpty = DAGTaskChain.from(attach);
        // The generator fills the chain before the stage is handed to schedule.
        generator.genWindmillCreate(chainEmpty);
        schedule(attach, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                // Reports the stage and its summary through the base scheduler's context, the same
                // way as the other two stages.
                ExecutionReporter.reportDAGStage(getContext(), stage, summary);
            }
        });
    }

    /**
     * 首个Activity创建调度
     */
    @Override
    public void onFirstActivityCreated(Activity firstActivity) {
        // This third stage covers first-activity work; the activity argument is not passed into
        // the stage or the chain.
        DAGStage<String, Void> stage = createStage("w-f-a");
        final DAGTaskChain firstActivityChain = DAGTaskChain.from(stage);
        generator.genWindmillFirstActivity(firstActivityChain);
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(getContext(), stage, summary);
            }
        });
    }

    @Override
    public void onFirstActivityStarted(Activity firstActivity) {

    }

    @Override
    public void onFirstActivityStopped(Activity firstActivity) {

    }

    @Override
    public void onFirstActivityDestroyed(Activity firstActivity) {

    }

    /**
     * This stage's tasks come from the generator's attach step.
     */
    @Override
    public void schedule() {
        DAGStage<String, Void> attach = createStage("w-a");
        final DAGTaskChain chainEmpty = DAGTaskChain.from(attach);
        generator.genWindmillAttach(chainEmpty);
        schedule(attach, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(getContext(), stage, summary);
            }
        });
    }

    /**
     * Like the other empty callbacks, this event schedules nothing.
     */
    @Override
    public void onIdle() {

    }

    @Override
    public void onForeground(Activity activity) {

    }

    @Override
    public void onBackground(Activity activity) {

    }

    @Override
    public void onRegionCountryAppCreated(Context context, String newRegion) {

    }

    @Override
    public void onRegionCountryBootFinished(String region) {

    }

    @Override
    public OnDemandReceiver asReceiver() {
        // Returns this object, so events are delivered to the callbacks in this class.
        return this;
    }

    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam params) {
        // The parameters are left as they are, and the method returns false.
        return false;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        // Callers asking for an on-demand config get null.
        return null;
    }

    @Override
    public void onColdLogin() {

    }

    @Override
    public void onBootFinished() {

    }

    @Override
    public void onSchemaWaked(Activity activity) {

    }

    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }
}
