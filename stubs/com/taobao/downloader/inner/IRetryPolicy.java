/*
 * Stand-in for the maker's download SDK (not served): a queue's timeouts and retries.
 */
package com.taobao.downloader.inner;

public interface IRetryPolicy {
    int getReadTimeout();

    int getConnectTimeout();

    int getRetryCount();
}
