// Stand-in for the crash SDK's ignore rule (the maker's crash reporting SDK, not rebuilt): whether
// an uncaught exception on a thread goes unreported, and the rule's name.
package com.taobao.android.tcrash.core.ignores;

public interface UncaughtExceptionIgnore {
    boolean uncaughtExceptionIgnore(Thread thread, Throwable throwable);

    String getName();
}
