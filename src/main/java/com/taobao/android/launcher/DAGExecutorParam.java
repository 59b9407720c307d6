package com.taobao.android.launcher;

/**
 * The sizes of a launcher thread pool, which an interceptor may adjust before the pool is made.
 */
public class DAGExecutorParam {
    public String name;
    public int corePoolSize;
    public int maxPoolSize;
    public long keepAliveSeconds;

    public DAGExecutorParam(String name, int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
        this.name = name;
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveSeconds = keepAliveSeconds;
    }
}
