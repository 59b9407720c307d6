/*
 * Adapts a per-item transform into the task pipeline. execute wraps the caller's observer in a new
 * observer and hands it to ExecuteContext.next. Each SRC value that the next step emits is
 * converted by action into a DIST value plus DataInfo, and that pair is forwarded downstream.
 * Completion and errors pass straight through unchanged.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;
import com.taobao.message.msgboxtree.util.Pair;

/**
 * 
 * @param <TD>
 *            type of TaskData.
 * @param <DIST>
 *            type of destination.
 * @param <SRC>
 *            type of source.
 */

public abstract class ActionHandler <TD, DIST, SRC> implements TaskHandler<TD, DIST> {

    /**
     * Subclasses map one upstream value to one downstream value and must return a non-null pair.
     * The store passed in is the one held by the ExecuteContext.
     */
    public abstract Pair<DIST, DataInfo> action(Task<TD> task, ExecuteStore store, SRC src, DataInfo dataInfo, CallContext context);

    @Override
    public void execute(Task<TD> item, TaskObserver<DIST> observer, ExecuteContext dataStore, CallContext context) {
        TaskObserver<DIST> old = observer;
        TaskObserver<SRC> next;
        next = new TaskObserver<SRC>() {
            @Override
            public void onCompleted() {
                if (old != null) {
                    old.onCompleted();
                }
            }

            @Override
            public void onData(SRC srcData, DataInfo dataInfo) {
                Pair<DIST, DataInfo> pair = null;
                // With no downstream observer, action is never invoked, so its side effects are
                // skipped too.
                if (old != null) {
                    try {
                        pair = action(item, dataStore.getStore(), srcData, dataInfo, context);
                    } catch (Exception e) {
                        throw e;
                    }
                    // A null pair is not forwarded; it is thrown back to whoever called onData.
                    if (pair == null) {
                        throw new IllegalArgumentException("pair: null.");
                    }
                    old.onData(pair.first, pair.second);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object ext) {
                if (old != null) {
                    old.onError(errorCode, errorMsg, ext);
                }
            }


        };


        dataStore.next(next);
    }
}
