/*
 * Holds one process-wide launcher parameter factory in a singleton that is set once and read
 * afterwards, so setParamFactory must run before any getParamFactory call.
 */
package com.taobao.android.launcher.common.api.params;

public class LaunchParamProvider {
    private ILauncherParamFactory mParamFactory;

    public ILauncherParamFactory getParamFactory() {
        if (this.mParamFactory != null) {
            return this.mParamFactory;
        }
        // Reading before a factory is stored fails fast with an exception rather than returning
        // null.
        throw new NullPointerException("Trying to get paramFactory without setting it first");
    }

    public void setParamFactory(ILauncherParamFactory mParamFactory) {
        // Once a factory is stored, later calls are silently ignored; passing null leaves the slot
        // unset.
        if (this.mParamFactory == null) {
            synchronized (this) {
                if (this.mParamFactory == null) {
                    this.mParamFactory = mParamFactory;
                }
            }
        }
    }

    private static final LaunchParamProvider INSTANCE = new LaunchParamProvider();
    private LaunchParamProvider() {
    }

    public static LaunchParamProvider getInstance() {
        return INSTANCE;
    }

}
