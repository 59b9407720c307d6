package com.taobao.qianniu.qap.debug;

/**
 * Handles one QAP debug command URI; process tells whether it was handled.
 */
public interface QAPURIProcessor {
    boolean process();
}
