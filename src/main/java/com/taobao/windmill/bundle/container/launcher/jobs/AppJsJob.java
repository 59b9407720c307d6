/*
 * Runs on the launcher thread during a launch. It reads app.js through the launch context's file
 * loader, starts it in the runtime instance, and blocks for up to ten seconds waiting on the
 * runtime's callback. Any failure becomes a LauncherError with an "AJ_" code that goes to
 * onJobError and is logged. On success the run is logged and each listener hears the finish event
 * before execute returns true.
 */
package com.taobao.windmill.bundle.container.launcher.jobs;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.launcher.AbsLauncherJob;
import com.taobao.windmill.bundle.container.launcher.AppLauncherV2;
import com.taobao.windmill.bundle.container.launcher.LauncherContext;
import com.taobao.windmill.bundle.container.launcher.LauncherError;
import com.taobao.windmill.bundle.container.launcher.LauncherJobListener;
import com.taobao.windmill.bundle.container.launcher.LauncherMode;
import com.taobao.windmill.rt.runtime.AppInstance;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Launcher job that reads the app's app.js and runs it in the runtime's app context; when it has
 * run, the job's listeners hear "AppJSCreateFinish". A missing app.js or a failed run fails the
 * launch.
 */
public class AppJsJob extends AbsLauncherJob {
    public static final String JOB_STATUS_FINISH = "AppJSCreateFinish";
    private static final String APP_JS = "app.js";

    public AppJsJob(String jobName, AppLauncherV2 appLauncher) {
        super(jobName, appLauncher);
    }

    @Override
    @LauncherMode(thread = ThreadType.Launcher, desc = "read app.js,run app.js", tag = "AppJs", track = "appJsComplete")
    public boolean execute(Context context, IWMLContext wmlContext, final LauncherContext launcherContext) {
        // A missing file loader counts the same as a missing file, so both end in the
        // AJ_APP_JS_LOSE failure below.
        String appJs = launcherContext.fileLoader == null ? null : launcherContext.fileLoader.loadPageJs(APP_JS);
        AppInstance runtime = launcherContext.runtimeInstance;
        if (TextUtils.isEmpty(appJs) || runtime == null) {
            fail("AJ_APP_JS_LOSE", "app.js is missing");
            return false;
        }
        // Slot 0 holds the error code and slot 1 its message, and a null code after the wait means
        // success; arrays let the anonymous callback write them, because it may only capture
        // effectively final variables.
        final String[] failure = new String[2];
        final CountDownLatch latch = new CountDownLatch(1);
        runtime.startApplication(appJs, wmlContext.buildBundleUrl(APP_JS, false), new AppInstance.LaunchCallback() {
            @Override
            public void onCompleted() {
                latch.countDown();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
                failure[0] = errorCode;
                failure[1] = errorMsg;
                latch.countDown();
            }
        });
        try {
            // await blocks this thread, so a callback that never arrives yields EXECUTE_TIME_OUT
            // after ten seconds.
            if (!latch.await(10, TimeUnit.SECONDS)) {
                failure[0] = "EXECUTE_TIME_OUT";
                failure[1] = "app.js did not finish";
            }
        } catch (InterruptedException e) {
            // Setting the interrupt flag again lets code further up the stack still see that the
            // thread was interrupted.
            Thread.currentThread().interrupt();
            failure[0] = "EXECUTE_INTERRUPTED";
            failure[1] = "app.js did not finish";
        }
        if (failure[0] != null) {
            // The runtime's code gains the prefix, so EXECUTE_TIME_OUT is reported as
            // AJ_EXECUTE_TIME_OUT.
            fail("AJ_" + failure[0], failure[1]);
            return false;
        }
        WMLAnalyzer.Log.d(getLogId(), "launch", "APP_JS", LogStatus.SUCCESS, null);
        if (getListener() != null) {
            for (LauncherJobListener listener : getListener()) {
                listener.update(JOB_STATUS_FINISH, launcherContext);
            }
        }
        return true;
    }

    private void fail(String code, String msg) {
        LauncherError error = new LauncherError();
        error.errorCode = code;
        error.errorMsg = msg;
        onJobError(error);
        WMLAnalyzer.Log.e(getLogId(), "launch", "APP_JS", LogStatus.ERROR, code, msg, null, true);
    }
}
