/*
 * Builder for OceanRequestTask: collects the scene, callback, priority and extra parameters in
 * TaskBuilder fields and hands them to a new task in build.
 */
package ocean;

import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Pack;

import app.task2.ResultCallback;
import app.task2.TaskBuilder;
import taskhost.ResultHolder;

public class OceanTaskFactory extends TaskBuilder {
    public GdmOceanNetScene belveRel;

    public OceanTaskFactory(int taskId) {
        super(taskId);
    }

    public static OceanTaskFactory createDefault() {
        return new OceanTaskFactory(-1);
    }

    public OceanTaskFactory addCallback(ResultCallback callbackWithUi) {
        return addCallbackWith(callbackWithUi, false);
    }

    public OceanTaskFactory addCallbackWith(ResultCallback callback, boolean runInBackground) {
        setCallback(callback, runInBackground);
        // A ResultHolder callback is flushed as soon as it is attached, before any task is built.
        if (callback instanceof ResultHolder) {
            ((ResultHolder) callback).flush();
        }
        return this;
    }

    /**
     * Call setBelveRel before build, because the task's constructor copies the scene's request
     * parameters into its business result at once. Extras set with setExtra are copied into the
     * task's own params with putAll here, at build time.
     */
    public OceanRequestTask build() {
        OceanRequestTask task = new OceanRequestTask(null, taskId, belveRel, callback, mainThreadCallback);
        task.setPriority(priority);
        // With no extras set, the task's params stay as the task created them.
        if (super.params != null) {
            task.getParams().putAll(super.params);
        }
        task.setCallbackOnMainThread(enabled);
        return task;
    }

    public OceanTaskFactory setExtra(Pack<String> params) {
        super.setParams(params);
        return this;
    }

    public OceanTaskFactory setBelveRel(GdmOceanNetScene belveRel) {
        this.belveRel = belveRel;
        return this;
    }
}
