/*
 * Callback contract that CrashHandler invokes with the crashing thread and its throwable.
 */
package app.crash3;

public interface CrashListener {

    /**
     * 处理 crash
     */
    void onCrash(Thread thread, Throwable ex);
}
