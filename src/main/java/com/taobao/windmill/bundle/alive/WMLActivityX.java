/*
 * Makes a WMLActivity whose navigation and lifecycle go through AppManager. onAppOpen registers
 * the app with AppManager. URL navigation, returning to an external page and pop-to-home are
 * delegated to AppManager with this activity's app code. finish either keeps the app alive or
 * closes it through AppManager, while closeApp reaches the real Activity.finish.
 */
package com.taobao.windmill.bundle.alive;

import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.taobao.windmill.bundle.WMLActivity;
import com.taobao.windmill.bundle.container.core.AppCodeModel;
import com.taobao.windmill.bundle.container.launcher.AppCodeInitializer;

public class WMLActivityX extends WMLActivity {

    /**
     * Left empty, so nothing is added to the stack here.
     */
    @Override
    public void onAddStack() {
    }

    @Override
    public AppCodeModel onAppOpen(Intent intent) {
        AppCodeModel appCodeModel;
        // A serialized AppCodeModel extra is used as is; otherwise the model is parsed from the
        // intent.
        if (intent.getSerializableExtra("appCode") instanceof AppCodeModel) {
            appCodeModel = (AppCodeModel) intent.getSerializableExtra("appCode");
        } else {
            appCodeModel = AppCodeInitializer.parseAppCode(intent);
        }
        AppManager.getInstance().addApp(appCodeModel, this);
        return appCodeModel;
    }

    @Override
    public boolean onStartActivityByUrl(String url) {
        AppManager.getInstance().openUrlInProxyTask(this, getAppCode(), url);
        // Always reports the URL as handled, after AppManager opens it in the proxy's task.
        return true;
    }

    @Override
    public boolean onBackToExternalPage(String url) {
        return AppManager.getInstance().moveProxyTaskToFront(this, getAppCode());
    }

    @Override
    public void onPopToHome() {
        AppManager.getInstance().clearTop(this, getAppCode());
    }

    public void closeApp() {
        // Calls the framework finish directly, skipping this class's finish override.
        super.finish();
    }
    @Override
    public void setTaskDescription(String taskTitle, Bitmap taskIcon) {
        // ActivityManager.TaskDescription needs API 21; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(
                    taskTitle, taskIcon);
            setTaskDescription(taskDescription);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Intents marked with _wml_task_adjustment start in a separate new task hidden from
        // recents; setFlags replaces any flags the intent already had.
        if (intent != null && intent.getBooleanExtra("_wml_task_adjustment", false)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }

        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void finish() {
        // In keep-alive mode the app lifecycle is first told the app is hidden (when runtime and
        // proxy exist), then AppManager closes it while keeping it alive; otherwise AppManager
        // closes it normally.
        if(AppManager.getInstance().needKeepAlive() && isValid()){
            if(getRuntimeInstance() != null && getRuntimeInstance().getAppLifecycleProxy() != null) {
                getRuntimeInstance().getAppLifecycleProxy().onAppHide(null);
            }
            AppManager.getInstance().closeAppAndAlive(this, getAppCode());
        }else{
            AppManager.getInstance().closeApp(this, getAppCode());
        }
    }
}
