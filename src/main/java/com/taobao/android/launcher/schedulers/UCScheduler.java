/*
 * Runs the UC launch work as a single DAG stage named "u-a". createConfig builds a fixed-size
 * "launcher" executor and registers this object as its interceptor. schedule() fills a task chain
 * for that stage from the inherited generator and hands the stage to the base scheduler with a
 * callback that reports its ExecutionSummary. All the lifecycle callbacks are empty, so schedule()
 * is the only place this class starts work.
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

public class UCScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {
    public UCScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        // The pool size comes from ThreadPoolHelpers.poolSize with a multiplier of 0; the result
        // is whatever that helper returns for 0.
        double multiplier = 0;

        int poolSize = ThreadPoolHelpers.poolSize(multiplier);
        // Core and max sizes are both poolSize, so the pool never grows or shrinks. Passing this
        // makes adjustParam below the executor's interceptor, and the value 5 is passed through as
        // given.
        final DAGExecutor executor = DAGExecutors.create(
                "launcher",
                poolSize, poolSize,
                5,
                this);
        return new DAGSchedulerConfig<>(executor);
    }

    @Override
    public void schedule() {
        DAGStage<String, Void> attach = createStage("u-a");
        // The chain is rooted at the attach stage, so every task the generator adds goes into
        // "u-a", which is then scheduled.
        final DAGTaskChain chainEmpty = DAGTaskChain.from(attach);
        generator.genUCAttach(chainEmpty);
        schedule(attach, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                // Runs with the finished stage and its summary and reports them against the base
                // scheduler's context.
                ExecutionReporter.reportDAGStage(getContext(), stage, summary);
            }
        });
    }

    /**
     * No work is done for this or any of the later lifecycle events; they exist only to satisfy
     * OnDemandReceiver.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onSchemaWaked(Activity activity) {

    }

    @Override
    public void onFirstActivityCreated(Activity firstActivity) {

    }

    @Override
    public void onFirstActivityStarted(Activity firstActivity) {

    }

    @Override
    public void onFirstActivityStopped(Activity firstActivity) {

    }

    @Override
    public void onAppCreatedBegin(Context context) {

    }

    @Override
    public void onAppCreated(Context context) {

    }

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
        // The scheduler acts as its own receiver, so lifecycle events reach the empty callbacks in
        // this class.
        return this;
    }

    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam params) {
        // The parameters are not touched and the method returns false.
        return false;
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        // No on-demand config is supplied, so callers of this method get null.
        return null;
    }

    @Override
    public void onColdLogin() {

    }

    @Override
    public void onFirstActivityDestroyed(Activity firstActivity) {

    }

    @Override
    public void onBootFinished() {

    }
}
