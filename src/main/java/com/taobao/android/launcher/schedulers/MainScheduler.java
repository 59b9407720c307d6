/*
 * Answers each life-cycle event by building a fresh stage, letting the generator fill it with task
 * ids, and running it through LaunchScheduler.schedule on the calling thread. Each finished
 * stage's summary goes to ExecutionReporter, but only if the launch switch enables that stage's
 * name, so the short names below are what switches and reports key on. The one piece of shared
 * state is the idle flag, which keeps the idle sequence to a single run.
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
import com.taobao.android.launcher.common.api.switches.LaunchSwitchProvider;
import com.taobao.android.launcher.config.Configuration;
import com.taobao.android.launcher.report.ExecutionReporter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The scheduler of the app's main process (and of its ":channel" process, whose attach step is the
 * generator's channel stage). Each life-cycle event runs the generator's stage for it: the attach
 * step runs the head, main (and debug, in a debuggable app) and tail stages; app created, first
 * activity, schema, foreground, background, login, cold login and logout run theirs; boot finished
 * runs its stage and then, once the app has been idle for the switch's delay, the idle stage,
 * followed by those of 5, 10, 15 and 30 seconds later.
 */
public class MainScheduler extends LaunchScheduler implements OnDemandReceiver, DAGExecutor.Interceptor {
    /**
     * Set by the first onIdle; later calls, whether from the delayed post or a direct call, return
     * at once.
     */
    private final AtomicBoolean idleScheduled = new AtomicBoolean(false);

    public MainScheduler(Configuration configuration, ILaunchRuntime runtime) {
        super(configuration, runtime);
    }

    @Override
    public DAGSchedulerConfig<String, Void> createConfig() {
        // Core and max sizes are equal, so the pool keeps a fixed thread count and extra tasks
        // wait in its unbounded queue.
        int poolSize = ThreadPoolHelpers.poolSize(1);
        return new DAGSchedulerConfig<>(DAGExecutors.create("launcher", poolSize, poolSize, 5, this));
    }

    @Override
    public DAGSchedulerConfig<String, Void> createDemandConfig() {
        // Builds a second, separate pool on each call rather than sharing the first one.
        return createConfig();
    }

    @Override
    public boolean adjustParam(@NonNull DAGExecutorParam params) {
        // Leaves the sizes as asked; returning false tells the caller nothing changed.
        return false;
    }

    private interface Gen {
        void fill(DAGTaskChain<String> chain);
    }

    /**
     * Each call makes a new stage, so an event that arrives twice runs its tasks twice.
     */
    private void run(String name, Gen gen) {
        DAGStage<String, Void> stage = createStage(name);
        gen.fill(DAGTaskChain.from(stage));
        schedule(stage, new StageRunnable<String, Void>() {
            @Override
            public void onComplete(DAGStage<String, Void> stage, ExecutionSummary summary) {
                ExecutionReporter.reportDAGStage(getContext(), stage, summary);
            }
        });
    }

    @Override
    public void schedule() {
        String process = runtime.getProcessName();
        // A null process name falls through to the main-process stages.
        if (process != null && process.endsWith(":channel")) {
            run("c-a", generator::genChannelAttach);
            return;
        }
        run("m-a-head", generator::genMainAttachHead);
        // The debug stage sits between head and main, and only in a debuggable app: head, debug,
        // main, tail.
        if (runtime.isDebuggable()) {
            run("m-a-debug", generator::genMainAttachDebug);
        }
        run("m-a", generator::genMainAttach);
        run("m-a-tail", generator::genMainAttachTail);
    }

    @Override
    public OnDemandReceiver asReceiver() {
        return this;
    }

    /**
     * Runs nothing here, as do the first activity's started, stopped and destroyed events.
     */
    @Override
    public void onAppCreatedBegin(Context context) {
    }

    @Override
    public void onAppCreated(Context context) {
        run("m-a-c", generator::genMainCreate);
    }

    @Override
    public void onFirstActivityCreated(Activity activity) {
        run("m-f-a", generator::genMainFirstActivity);
    }

    @Override
    public void onFirstActivityStarted(Activity activity) {
    }

    @Override
    public void onFirstActivityStopped(Activity activity) {
    }

    @Override
    public void onFirstActivityDestroyed(Activity activity) {
    }

    @Override
    public void onSchemaWaked(Activity activity) {
        run("m-s-w", generator::genMainSchemaWaked);
    }

    @Override
    public void onForeground(Activity activity) {
        run("m-fg", generator::genMainForeground);
    }

    @Override
    public void onBackground(Activity activity) {
        run("m-bg", generator::genMainBackground);
    }

    @Override
    public void onBootFinished() {
        run("m-b-f", generator::genMainBootFinished);
        long delay = LaunchSwitchProvider.getInstance().getLaunchSwitch().getIdleDelay();
        // onIdle is posted on the UI thread after the switch's delay; a direct onIdle call before
        // then runs the idle stages early, and this post then does nothing.
        runtime.postUIDelayedTask(this::onIdle, delay);
    }

    @Override
    public void onIdle() {
        if (!idleScheduled.compareAndSet(false, true)) {
            return;
        }
        run("m-idle", generator::genMainIdle);
        // All four delays count from this moment, not from each other: with a 2000 ms idle delay,
        // the 30s stage starts about 32 s after boot finished.
        runtime.postUIDelayedTask(() -> run("m-idle-5s", generator::genMainIdle5s), 5000);
        runtime.postUIDelayedTask(() -> run("m-idle-10s", generator::genMainIdle10s), 10000);
        runtime.postUIDelayedTask(() -> run("m-idle-15s", generator::genMainIdle15s), 15000);
        runtime.postUIDelayedTask(() -> run("m-idle-30s", generator::genMainIdle30s), 30000);
    }

    @Override
    public void onLogin() {
        run("m-login", generator::genMainLogin);
    }

    @Override
    public void onColdLogin() {
        run("m-c-login", generator::genMainColdLogin);
    }

    @Override
    public void onLogout() {
        run("m-logout", generator::genMainLogout);
    }

    @Override
    public void onRegionCountryAppCreated(Context context, String regionCountryCode) {
        // The lambda captures regionCountryCode, so the generator gets the code of this event.
        run("m-a-c-region", chain -> generator.genMainCreateForRegionCountry(chain, regionCountryCode));
    }

    @Override
    public void onRegionCountryBootFinished(String regionCountryCode) {
        run("m-b-f-region", chain -> generator.genMainBootFinishedForRegionCountry(chain, regionCountryCode));
    }
}
