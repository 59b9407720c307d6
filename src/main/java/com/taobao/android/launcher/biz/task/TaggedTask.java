/*
 * Adapts a job-framework task to TaggedRunnable, using the tag as the task id. On execute it
 * fetches the application from the launch runtime and, by default, the parameter map registered
 * for that id, then hands both to run.
 */
package com.taobao.android.launcher.biz.task;

import com.taobao.accs.AccsException;
import com.taobao.android.job.core.task.Task;
import com.taobao.android.launcher.common.api.params.ILauncherParamFactory;
import com.taobao.android.launcher.common.api.params.LaunchParamProvider;
import com.taobao.android.launcher.common.api.runtime.ILaunchRuntime;
import com.taobao.android.launcher.common.api.runtime.LaunchRuntimeProvider;

import java.util.HashMap;

public abstract class TaggedTask extends Task<String, Void> implements TaggedRunnable {

    private TaggedTask() {}

    public TaggedTask(String tag) {
        setId(tag);
    }

    @Override
    public Void execute() throws AccsException {
        // Both providers are queried even when parameters are not needed.
        ILaunchRuntime launchRuntime = LaunchRuntimeProvider.getInstance().getLaunchRuntime();
        ILauncherParamFactory paramFactory = LaunchParamProvider.getInstance().getParamFactory();

        if (needParam()) {
            HashMap<String, Object> params = paramFactory.getParams(getId());
            run(launchRuntime.getApplication(), params);
        } else {
            // Subclasses that override needParam to return false get null params and skip the
            // factory lookup.
            run(launchRuntime.getApplication(), null);
        }
        return null;
    }

    public boolean needParam() {
        return true;
    }
}
