/*
 * Holds one process-wide launch runtime in a singleton that is set once and read afterwards, so
 * setLaunchRuntime must run before any getLaunchRuntime call.
 */
package com.taobao.android.launcher.common.api.runtime;

public class LaunchRuntimeProvider {
    private ILaunchRuntime mLaunchRuntime;

    public ILaunchRuntime getLaunchRuntime() {
        if (this.mLaunchRuntime != null) {
            return this.mLaunchRuntime;
        }
        // Reading before a runtime is stored fails fast with an exception rather than returning
        // null.
        throw new NullPointerException("Trying to get Launch Runtime before initialize it first");
    }

    public void setLaunchRuntime(ILaunchRuntime mLaunchRuntime) {
        // Once a runtime is stored, later calls are silently ignored; passing null leaves the slot
        // unset.
        if (this.mLaunchRuntime == null) {
            synchronized (this) {
                if (this.mLaunchRuntime == null) {
                    this.mLaunchRuntime = mLaunchRuntime;
                }
            }
        }
    }

    private static final LaunchRuntimeProvider ourInstance = new LaunchRuntimeProvider();

    private LaunchRuntimeProvider() {
    }

    public static LaunchRuntimeProvider getInstance() {
        return ourInstance;
    }
}
