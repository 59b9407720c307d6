package com.taobao.message.msgboxtree.engine.operator;

import com.taobao.message.common.inter.service.listener.DataInfo;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.engine.ExecuteStore;
import com.taobao.message.msgboxtree.engine.Task;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.util.Pair;

import java.util.List;

/**
 * A handler that works on each batch of nodes that the rest of its chain gives, and hands the
 * nodes it makes of them back up.
 */
public abstract class NodeListActionHandler<TD, SRC extends List<ContentNode>> extends ActionHandler<TD, List<ContentNode>, SRC> {

    public abstract Pair<List<ContentNode>, DataInfo> nodeListAction(Task<TD> task, ExecuteStore store, List<ContentNode> data, DataInfo dataInfo);

    @Override
    public Pair<List<ContentNode>, DataInfo> action(Task<TD> task, ExecuteStore store, SRC data, DataInfo dataInfo, CallContext context) {
        return nodeListAction(task, store, data, dataInfo);
    }
}
