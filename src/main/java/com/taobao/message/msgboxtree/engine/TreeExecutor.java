package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;

/**
 * Runs a task of the message box tree through the handler chain of its type.
 */
public interface TreeExecutor {

    <T> void execute(Task task, TaskObserver<T> observer, CallContext callContext);

    <T> void execute(Task task, TaskObserver<T> observer, long timeout, CallContext callContext);
}
