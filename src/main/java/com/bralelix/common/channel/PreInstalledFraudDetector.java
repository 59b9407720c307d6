/*
 * Launches a FraudDetectorThread on the first call to start; the static started flag, checked
 * before and inside the lock, makes later calls do nothing.
 */
package com.bralelix.common.channel;

public class PreInstalledFraudDetector {

    public static boolean started;

    public void start() {
        if (!started) {
            synchronized (this) {
                if (!started) {
                    started = true;
                    Logger2.info("PreInstalledFraudDetector","start fraud detect thread");
                    new FraudDetectorThread().start();
                }
            }
        }
    }

}
