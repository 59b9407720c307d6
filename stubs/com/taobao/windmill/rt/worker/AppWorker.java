/* Stand-in for the mini-app runtime's worker (the maker's, not rebuilt): the listener of its state, which the container hands on. */
package com.taobao.windmill.rt.worker;

public class AppWorker {
    public interface WorkerStateListener {
    }
}
