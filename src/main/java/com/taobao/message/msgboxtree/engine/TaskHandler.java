package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * One handler of a task type's chain: it does its part of the task and hands the rest on through
 * the context, answering the observer.
 */
public interface TaskHandler<T, R> {

    void execute(Task<T> task, TaskObserver<R> observer, ExecuteContext executeContext, CallContext callContext);
}
