package com.taobao.android.launcher.common.api.switches;

/**
 * The launcher's switches: which stages run, and how long the app must be idle for the idle stage.
 */
public interface ILauncherSwitch {
    long getIdleDelay();

    boolean isDAGReportEnable();

    boolean isSwitchOn(String name);

    boolean isStageSwitchOn(String stage);
}
