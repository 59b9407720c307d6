/*
 * Holds one process-wide launcher switch in a singleton that is set once and read afterwards, so
 * setLaunchSwitch must run before any getLaunchSwitch call.
 */
package com.taobao.android.launcher.common.api.switches;

public class LaunchSwitchProvider {
    private ILauncherSwitch mLaunchSwitch;

    public ILauncherSwitch getLaunchSwitch() {
        if (this.mLaunchSwitch != null) {
            return this.mLaunchSwitch;
        }
        // Reading before a switch is stored fails fast with an exception rather than returning
        // null.
        throw new NullPointerException("Trying to get LaunchSwitch before it's set in provider");
    }

    public void setLaunchSwitch(ILauncherSwitch mLaunchSwitch) {
        // Once a switch is stored, later calls are silently ignored; passing null leaves the slot
        // unset.
        if (this.mLaunchSwitch == null) {
            synchronized (this) {
                if (this.mLaunchSwitch == null) {
                    this.mLaunchSwitch = mLaunchSwitch;
                }
            }
        }
    }

    private static final LaunchSwitchProvider ourInstance = new LaunchSwitchProvider();

    private LaunchSwitchProvider() {
    }

    public static LaunchSwitchProvider getInstance() {
        return ourInstance;
    }
}
