package com.taobao.qianniu.qap.container.h5;

/**
 * Answers an SSL error of a QAP web page: go on loading or stop.
 */
public interface SSLErrorHandler {

    void proceed();

    void cancel();
}
