package com.taobao.message.platform.eventlistener;

import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.sync.common.TaskContext;
import com.taobao.message.sync.sdk.worker.task.IMergeTaskV2;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the data of a data-source event that the sync brought; tasks of the same kind waiting
 * in the queue are merged, so a burst of events is handled once.
 */
public abstract class BaseSyncHandlerTask<T> implements IMergeTaskV2<BaseSyncHandlerTask<T>> {

    protected final List<T> mergedData = new ArrayList<>();

    public BaseSyncHandlerTask(Event<?> event) {
        List<T> data = getData(event);
        if (data != null) {
            mergedData.addAll(data);
        }
    }

    public abstract List<T> getData(Event<?> event);

    public abstract void execute(TaskContext taskContext);

    @Override
    public boolean isTaskSupportMerge() {
        return true;
    }

    @Override
    public void mergeTask(BaseSyncHandlerTask<T> task) {
        mergedData.addAll(task.mergedData);
    }
}
