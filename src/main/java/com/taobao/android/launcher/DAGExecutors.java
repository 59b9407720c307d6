/*
 * Builds a named launcher pool and lets an optional interceptor rewrite its sizes first.
 */
package com.taobao.android.launcher;

/**
 * Makes launcher thread pools.
 */
public class DAGExecutors {
    public static DAGExecutor create(String name, int corePoolSize, int maxPoolSize, long keepAliveSeconds,
                                     DAGExecutor.Interceptor interceptor) {
        DAGExecutorParam param = new DAGExecutorParam(name, corePoolSize, maxPoolSize, keepAliveSeconds);
        if (interceptor != null) {
            // The return value is ignored; only changes made to param itself reach the pool.
            interceptor.adjustParam(param);
        }
        return new DAGExecutor(param);
    }
}
