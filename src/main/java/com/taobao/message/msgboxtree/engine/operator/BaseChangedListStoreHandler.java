/*
 * Passes the task on with next() and wraps the observer it gives. For each piece of data, the
 * subclass's transform picks the entries, store saves them, and only after store returns is the
 * data handed up. Completion and errors go straight up without storing.
 */
package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteContext;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.engine.TaskHandler;
import com.taobao.message.msgboxtree.engine.TaskObserver;

import java.util.List;

/**
 * A handler that stores what the rest of its chain changed: each piece of data is turned into the
 * entries to store, those are stored, and the data goes on up unchanged.
 */
public abstract class BaseChangedListStoreHandler<TD, SRC, E> implements TaskHandler<TD, SRC> {

    public abstract List<E> transform(SRC data, DataInfo dataInfo);

    public abstract void store(List<E> entityList);

    @Override
    public void execute(Task<TD> task, final TaskObserver<SRC> observer, ExecuteContext executeContext, CallContext callContext) {
        executeContext.next(new TaskObserver<SRC>() {
            @Override
            public void onData(SRC data, DataInfo dataInfo) {
                List<E> entities = transform(data, dataInfo);
                // A null or empty list skips store, so store is called from here only with at
                // least one entry.
                if (entities != null && !entities.isEmpty()) {
                    store(entities);
                }
                // The data and its DataInfo go up as received, not the transformed entries. With a
                // null observer the storing still happens.
                if (observer != null) {
                    observer.onData(data, dataInfo);
                }
            }

            @Override
            public void onCompleted() {
                if (observer != null) {
                    observer.onCompleted();
                }
            }

            @Override
            public void onError(String code, String message, Object object) {
                if (observer != null) {
                    observer.onError(code, message, object);
                }
            }
        });
    }
}
