package com.taobao.windmill.bridge;

/** Told before and after the JS engine runs a task of a mini app, and whether it ran. */
public abstract class ExecuteCallback {
    public void beforeExecute() {
    }

    public abstract void afterExecute(boolean success);

    public void afterExecute(boolean success, String event) {
        afterExecute(success);
    }
}
