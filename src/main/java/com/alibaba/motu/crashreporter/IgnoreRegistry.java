/*
 * A process-wide holder that forwards ignore rules to the JVM crash catcher of the TCrash SDK. A
 * rule is registered only when the SDK manager is a TCrashManager and its catcher is non-null. In
 * every other case, including a thrown exception, the rule is dropped with no error, so register
 * after the crash SDK has its manager.
 */
package com.alibaba.motu.crashreporter;

import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.core.JvmUncaughtCrashCatcher;
import com.taobao.android.tcrash.core.TCrashManager;
import com.taobao.android.tcrash.core.ignores.UncaughtExceptionIgnore;

public class IgnoreRegistry {

    /**
     * The field is public and not final, so getInstance returns whatever instance is assigned here
     * at the time of the call.
     */
    public static volatile IgnoreRegistry INSTANCE = new IgnoreRegistry();


    public static IgnoreRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 注册一个新的忽扰。
     *
     * @param ignore
     */
    public void addIgnore(UncaughtExceptionIgnore ignore) {
        try {
            UncaughtCrashManager dceCrashManager = TCrashSDK.instance().getManager();
            if(dceCrashManager instanceof TCrashManager) {
                JvmUncaughtCrashCatcher newJVMCatcher = ((TCrashManager)dceCrashManager).getJvmCatcher();
                if (newJVMCatcher != null) {
                    newJVMCatcher.addIgnore(ignore);
                }
            }
        } catch (Throwable exp) {
            // ignore
        }
    }
}
