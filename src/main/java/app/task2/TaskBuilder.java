/*
 * Collects the settings for one task through chainable setters that store values in public fields:
 * an id, a result callback with its thread choice, a parameter Pack and a priority.
 */
package app.task2;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.service.utils.Pack;

/**
 * Builder that holds a task's id, callback, parameters and priority.
 */
public abstract class TaskBuilder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Defaults to true; nothing in this class changes it.
     */
    public boolean enabled = true;
    public ResultCallback callback;
    public boolean mainThreadCallback;
    public Pack<String> params;
    /**
     * Defaults to the normal level, priority value 0.
     */
    public BaseTask2.Priority2 priority = UiCallbackTask.PRIORITY_NORMAL;
    public int taskId;

    public TaskBuilder(int taskId2) {
        this.taskId = taskId2;
    }

    /**
     * The flag is stored as given; these setters do no validation and return this for chaining.
     */
    public TaskBuilder setCallback(ResultCallback resultCallback, boolean mainThreadCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1905488786")) {
            return (TaskBuilder) surgeon.surgeon$dispatch("-1905488786", new Object[]{this, resultCallback, Boolean.valueOf(mainThreadCallback)});
        }
        this.callback = resultCallback;
        this.mainThreadCallback = mainThreadCallback;
        return this;
    }

    public TaskBuilder setParams(Pack<String> pack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2045415915")) {
            return (TaskBuilder) surgeon.surgeon$dispatch("-2045415915", new Object[]{this, pack});
        }
        this.params = pack;
        return this;
    }
}
