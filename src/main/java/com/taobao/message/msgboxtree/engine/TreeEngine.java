package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.msgboxtree.tree.Tree;

/**
 * An account's message box tree with the executor of its tasks: each task runs through the handler
 * chain of its type, on the given scheduler or the engine's own.
 */
public interface TreeEngine extends TreeExecutor, ChainConfigSupport {

    <T> void execute(Task task, TaskObserver<T> taskObserver, Scheduler scheduler, CallContext callContext);

    Tree getTree();
}
