/*
 * Wraps a TaskObserver. Each callback first writes a trace line, then passes the same arguments on
 * to the wrapped observer when there is one. The trace line is written at debug level only while
 * TreeExecutorImpl.TRACE_LOG_SWITCH is on, as traceId|contextId|task hash|event.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.kit.util.MessageLog;

/**
 * Hands a task's answers on to its observer and, while the executor's trace switch is on, logs each
 * under the trace and context it belongs to.
 */
public class LogObserver<T> implements TaskObserver<T> {

    private final String tag;
    private final int traceId;
    private final int contextId;
    private final Task task;
    private final TaskObserver<T> observer;

    public LogObserver(String tag, int traceId, int contextId, Task task, TaskObserver<T> observer) {
        this.tag = tag;
        this.traceId = traceId;
        this.contextId = contextId;
        this.task = task;
        this.observer = observer;
    }

    @Override
    public void onData(T data, DataInfo dataInfo) {
        trace("data");
        if (observer != null) {
            observer.onData(data, dataInfo);
        }
    }

    @Override
    public void onCompleted() {
        trace("completed");
        if (observer != null) {
            observer.onCompleted();
        }
    }

    @Override
    public void onError(String code, String message, Object object) {
        // Errors add their code and message to the event, for example "error|-1|timeout". The
        // object is handed on but not logged.
        trace("error|" + code + "|" + message);
        if (observer != null) {
            observer.onError(code, message, object);
        }
    }

    private void trace(String what) {
        if (TreeExecutorImpl.TRACE_LOG_SWITCH) {
            // A null task is logged as 0 in place of its hash code.
            MessageLog.d(tag, traceId + "|" + contextId + "|" + (task == null ? 0 : task.hashCode()) + "|" + what);
        }
    }
}
