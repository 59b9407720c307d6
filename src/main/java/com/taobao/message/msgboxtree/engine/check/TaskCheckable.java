package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;

/**
 * A handler that runs only for the tasks that it accepts; the chain skips it for the others.
 */
public interface TaskCheckable<T> {

    boolean check(Task<T> task);
}
