/*
 * Times and drives application startup through a fixed order of subclass hooks, each wrapped in a
 * named TimeTracer record. attachBaseContext runs the pre-attach hook, lets a subclass replace the
 * base context, calls the platform attach and then the post-attach hook. onCreate runs its own
 * pre-hook, works out whether this is the main process and calls initAfterCreate. Two records span
 * both callbacks and are closed at the end of onCreate, then passed to AELaunchMonitor, and
 * StartupPerfManager is notified at the end of each callback.
 */
package com.bralelix.module.launcher;

import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

import com.bralelix.common.util.TimeTracer;
import com.bralelix.module.launcher.monitor.AELaunchMonitor;
import com.bralelix.module.launcher.monitor.StartupPerfManager;
import com.bralelix.service.app.BaseApplication;
import com.bralelix.service.utils.ProcessHelper;
import com.taobao.monitor.impl.util.TimeUtils;

import perflog.PerfLogger;
import perflog.PerfTimer;

public abstract class BaseInitApplication extends BaseApplication {
    /**
     * Opened after super.attachBaseContext and closed in onCreate, so it leaves out the pre-attach
     * hooks and the context hook.
     */
    public TimeTracer.TimeRecord launchTimeRecord;
    /**
     * Opened first in attachBaseContext and closed last in onCreate, so it also covers
     * onBeforeSuperAttachBaseContext, hookBaseContext and the platform attach.
     */
    public TimeTracer.TimeRecord preAttachTimeRecord;

    public boolean isMainProcess = false;

    /**
     * Captured when the instance is constructed, which happens before attachBaseContext runs.
     */
    public final long startUptimeMillis = SystemClock.uptimeMillis();

    public long attachStartMillis = -1;
    public long attachEndMillis = -1;

    public final void killIfResourcesMissing() {

        if (getResources() == null) {
            Process.killProcess(Process.myPid());
        }

    }

    @Override
    public void attachBaseContext(Context base) {

        attachStartMillis = TimeUtils.currentTimeMillis();

        //Pre-LaunchTime record first
        preAttachTimeRecord = TimeTracer.start("LaunchTimeWithPreAttachBaseContext");

        TimeTracer.TimeRecord beforeAttachBaseContextRecord = TimeTracer.start("onBeforeSuperAttachBaseContext");
        onBeforeSuperAttachBaseContext(base);
        TimeTracer.end(beforeAttachBaseContextRecord);

        TimeTracer.TimeRecord hookBaseContextRecord = TimeTracer.start("hookBaseContext");
        // Whatever this returns is the context given to the platform, so an override can wrap or
        // replace it.
        base = hookBaseContext(base);
        TimeTracer.end(hookBaseContextRecord);

        super.attachBaseContext(base);

        launchTimeRecord = TimeTracer.start("LaunchTime");
        TimeTracer.TimeRecord onAttachBaseContextRecord = TimeTracer.start("onAttachBaseContext");

        onAttachBaseContext();

        TimeTracer.end(onAttachBaseContextRecord);

        attachEndMillis = TimeUtils.currentTimeMillis();

        StartupPerfManager.getInstance().onApplicationAttach(this);

        PerfLogger.debug("BaseInitApplication", "onApplicationAttachBaseContext, end, cost: %s", PerfTimer.elapsedSinceStart());

    }

    @Override
    public void onCreate() {

        TimeTracer.TimeRecord onBeforeSuperOnCreateRecord = TimeTracer.start("onBeforeSuperOnCreate");
        onBeforeSuperOnCreate();
        TimeTracer.end(onBeforeSuperOnCreateRecord);

        super.onCreate();

        killIfResourcesMissing();

        // A non-negative flag decides directly: 0 means main process and any positive value means
        // another one, while a negative flag such as -1 falls back to ProcessHelper; doing this
        // before initAfterCreate lets subclasses read isMainProcess there.
        int launchFlag = getLaunchFlag();

        if (launchFlag >= 0) {
            isMainProcess = launchFlag == 0;
        } else {
            isMainProcess = ProcessHelper.isMainProcess(this);
        }

        initAfterCreate();

        // Ended after initAfterCreate, so subclass initialisation counts toward both durations.
        TimeTracer.end(launchTimeRecord);
        TimeTracer.end(preAttachTimeRecord);

        AELaunchMonitor.INSTANCE.putLaunchTime(String.valueOf(launchTimeRecord.getDuration()), String.valueOf(preAttachTimeRecord.getDuration()));

        StartupPerfManager.getInstance().onApplicationCreate();

        PerfLogger.debug("BaseInitApplication", "onApplicationCreate, end, cost: %s", PerfTimer.elapsedSinceStart());

    }

    public Context hookBaseContext(Context base) {
        return base;
    }

    public void onBeforeSuperAttachBaseContext(Context base) {

    }


    public void onAttachBaseContext() {

    }

    public void onBeforeSuperOnCreate() {

    }


    public abstract void initAfterCreate();

    public boolean isMainProcess() {
        return isMainProcess;
    }

    public abstract int getLaunchFlag();
}
