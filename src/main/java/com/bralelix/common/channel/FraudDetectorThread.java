/*
 * Named background thread that runs PreInstalledUtil.getChannel with the fraud detector type.
 * super.run does nothing here, because no Runnable is given.
 */
package com.bralelix.common.channel;

public class FraudDetectorThread extends Thread {

    public FraudDetectorThread() {
        super("thread_fraud_detector");
    }

    @Override
    public void run() {
        super.run();
        Logger2.info("FraudDetectorThread", "doing fraud detect process ...");
        PreInstalledUtil.getChannel(PreInstalledUtil.GetChannelType.FRAUD_DETECTOR);
    }
}
