/*
 * Stand-in for the other app version's plug-in platform start monitor (its framework, which no file
 * holds): waits, at most the given time, until the start has set the platform up.
 */
package app.lib.core.base.foundation.plugin.init;

import android.os.SystemClock;

import com.taobao.qianniu.qap.QAP;

public class QapInitMonitor {
    public static void waitForInit(long timeoutMillis) {
        long end = SystemClock.uptimeMillis() + timeoutMillis;
        while (!QAP.hasBeenInitialized() && SystemClock.uptimeMillis() < end) {
            SystemClock.sleep(20);
        }
    }
}
