package com.taobao.message.msgboxtree.engine.check;

import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.Node;

/**
 * A handler that runs only on the target nodes that it accepts; the chain skips it for the others.
 */
public interface NodeCheckable {

    boolean check(Node node, Task task);
}
