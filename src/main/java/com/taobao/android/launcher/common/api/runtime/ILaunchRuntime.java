/*
 * The host's facts and services that a launch scheduler reads. MainScheduler uses the process name
 * to pick the ":channel" attach stage, isDebuggable to add the debug stage, and postUIDelayedTask,
 * with delays in milliseconds, to time the idle stages.
 */
package com.taobao.android.launcher.common.api.runtime;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.taobao.android.launcher.common.api.OnDemandReceiver;

/**
 * What the launcher knows of the app it starts.
 */
public interface ILaunchRuntime {
    String getAppVersion();

    Application getApplication();

    Context getContext();

    int getDeviceScore();

    LoginState getLoginState();

    OnDemandReceiver getOnDemandReceiver();

    String getPackageName();

    String getPackageTag();

    String getProcessName();

    long getStartTime();

    String getTTID();

    boolean isDebuggable();

    boolean isFirstLaunch();

    boolean isFullNewInstall();

    void postUIDelayedTask(Runnable task, long delay);

    void postUITask(Runnable task);

    void sendBroadcast(Intent intent);
}
