/*
 * Stand-in for the maker's download SDK (not served): a download queue's settings (threads,
 * network, timeouts and retries).
 */
package com.taobao.downloader.api;

import com.taobao.downloader.inner.IRetryPolicy;

public class QueueConfig {
    int threadPoolSize = 1;
    Request.Network network = Request.Network.MOBILE;
    boolean autoResumeLimitReq;
    IRetryPolicy retryPolicy;

    public static class Build {
        private final QueueConfig config = new QueueConfig();

        public Build setThreadPoolSize(int size) {
            config.threadPoolSize = Math.max(1, size);
            return this;
        }

        public Build setNetwork(Request.Network network) {
            config.network = network;
            return this;
        }

        public Build setAutoResumeLimitReq(boolean autoResume) {
            config.autoResumeLimitReq = autoResume;
            return this;
        }

        public Build setRetryPolicy(IRetryPolicy retryPolicy) {
            config.retryPolicy = retryPolicy;
            return this;
        }

        public QueueConfig build() {
            return config;
        }
    }
}
