// Stand-in for the crash SDK's ignore rule: a crash that a rule ignores is not reported. No crash
// SDK runs here; the rule's type is what the app's own rules implement.
package com.taobao.android.tcrash.core.ignores;

public interface UncaughtExceptionIgnore {
    boolean uncaughtExceptionIgnore(Thread thread, Throwable throwable);

    String getName();
}
