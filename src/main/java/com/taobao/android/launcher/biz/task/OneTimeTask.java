/*
 * Makes a tagged task run its body at most once per instance, even under repeated or concurrent
 * execute calls.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.accs.AccsException;
import com.taobao.android.job.core.task.ExecutionResults;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class OneTimeTask extends TaggedTask {

    private final AtomicBoolean hasExecuted = new AtomicBoolean(false);

    public OneTimeTask(String tag) {
        super(tag);
    }

    @Override
    public boolean intercept(ExecutionResults<String, Void> blockResult) {
        boolean intercept = super.intercept(blockResult);
        if (intercept) {
            // An interception by the parent holds only until execute has claimed the flag; after
            // that it returns false.
            return !hasExecuted.get();
        }
        return intercept;
    }

    @Override
    public Void execute() throws AccsException {
        // compareAndSet lets exactly one caller win; later or racing calls return null without
        // running.
        if (hasExecuted.compareAndSet(false, true)) {
            return super.execute();
        }
        return null;
    }
}
