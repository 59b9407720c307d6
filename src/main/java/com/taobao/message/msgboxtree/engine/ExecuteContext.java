package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * A task's run through its handler chain: the next handler is called with next(), another task is
 * run inside this run with invoke(), and the handlers share the store.
 */
public interface ExecuteContext {

    <T> void next(TaskObserver<T> observer);

    <T> void invoke(Task task, TaskObserver<T> observer, CallContext callContext);

    ExecuteStore getStore();
}
