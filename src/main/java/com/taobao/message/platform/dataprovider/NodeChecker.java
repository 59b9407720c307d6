package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

/**
 * Picks the nodes that a data provider's filter or search accepts.
 */
public interface NodeChecker {

    boolean check(ContentNode node);
}
