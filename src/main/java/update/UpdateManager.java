/*
 * Keeps one lazily created manager per process that starts the update check and tells it when the
 * app goes to the background or comes back. The init method acts only in the main process, whose
 * name equals the package name. It hands the config to UpdateRuntime and passes
 * UpdateRuntime.execute a task that builds an UpdateBuilder and a FragmentLookup checker. When
 * asked, it watches trim-memory events: a UI-hidden trim while the app is not in the foreground
 * reports background and arms an activity callback. That callback's next resume reports foreground
 * and disarms itself.
 */
package update;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import core.UpdateRuntime;
import com.bralelix.service.utils.ProcessHelper;

import java.util.List;

public class UpdateManager {
    /**
     * Volatile because it is assigned inside the task given to UpdateRuntime.execute and read by
     * onBackground and onForeground. It stays null until that task runs, so earlier events are
     * ignored.
     */
    private volatile FragmentLookup checker;
    private Application application;
    private static volatile UpdateManager instance;
    private ActivityManager activityManager;
    /**
     * Double-checked locking on the volatile field, so only one instance is created even when
     * threads race.
     */
    public static UpdateManager getInstance(){
        if (instance==null){
            synchronized (UpdateManager.class){
                if (instance==null){
                    instance= new UpdateManager();
                }
            }
        }
        return instance;
    }
    private Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks(){
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unregisters itself first, so only the first resume after going to the background
            // reports foreground. The next background trim registers it again.
            application.unregisterActivityLifecycleCallbacks(this);
            onForeground();
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    /**
     * Caches the ActivityManager after the first lookup. Any Throwable is swallowed and null is
     * returned, which onTrimMemory treats as nothing to do.
     */
    private ActivityManager getActivityManager(Application application){
        try {
            if (activityManager == null){
                activityManager = (ActivityManager)application.getSystemService(Context.ACTIVITY_SERVICE);
            }
        } catch (Throwable ignored){
        }

        return activityManager;
    }

    private ComponentCallbacks2 memoryCallbacks = new ComponentCallbacks2(){
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onLowMemory() {

        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        @Override
        public void onTrimMemory(int level) {
            // Only TRIM_MEMORY_UI_HIDDEN, which is sent when the app's UI is no longer visible,
            // counts as going to the background.
            if (level != TRIM_MEMORY_UI_HIDDEN){
                return;
            }
            if (getActivityManager(application) == null){
                return;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = getActivityManager(application).getRunningAppProcesses();
            if (processes != null && processes.size() > 0){
                // Only the first process in the list is checked. If it has this app's uid and
                // foreground importance, the app is treated as still visible and nothing is
                // reported.
                ActivityManager.RunningAppProcessInfo info = processes.get(0);
                if ((info.uid == application.getApplicationInfo().uid) && (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)){
                    return;
                }
            }

            // The resume callback is armed before background is reported, so the next resume can
            // report foreground.
            application.registerActivityLifecycleCallbacks(activityCallbacks);
            onBackground();
        }
    };

    /**
     * Returns quietly when the config or its application is null. The monitorBackground flag
     * decides whether trim-memory events are watched at all.
     */
    public void init(UpdateConfig config, boolean monitorBackground){
        if (config == null || config.application == null){
            return;
        }

        application = config.application;
        // The process name is stored in UpdateRuntime even when this turns out not to be the main
        // process.
        UpdateRuntime.processName = ProcessHelper.getProcessName(application);

        if (!UpdateRuntime.processName.equals(config.application.getPackageName())){
            // 当前进程，不是主进程，不处理

            return;
        }

        UpdateRuntime.init(application,config);
        UpdateRuntime.execute(new Runnable() {
            @Override
            public void run() {
                // Passing null makes initMonitor try the reflective monitor class first, then the
                // default monitor. The builder is marked started only when autoStart is set.
                UpdateBuilder builder = new UpdateBuilder(config).initMonitor(null);

                if (config.autoStart){
                    builder.enable();
                }

                // Once set, checker receives the events forwarded by onBackground and
                // onForeground.
                checker= new FragmentLookup(builder);
                checker.attach(builder);
            }
        });

        if (monitorBackground){
            config.application.registerComponentCallbacks(memoryCallbacks);
        }
    }

    /**
     * Both forward to checker and do nothing while it is null. They are public, so callers can
     * also report state themselves.
     */
    public void onBackground(){
        if (checker != null){
            checker.onBackground();
        }
    }

    public void onForeground(){
        if (checker != null){
            checker.onForeground();
        }
    }
}
