/* Stand-in for the mini-app runtime's worker (the maker's, not rebuilt): the listener of its state (a script's exception or error), which the container hands on. */
package com.taobao.windmill.rt.worker;

public class AppWorker {
    public interface WorkerStateListener {
        void onException(String errorCode, String function, String exceptionInfo);

        void onError(String errorCode, String errorMsg);
    }
}
