/*
 * Push-and-pull list handler for trees whose sync mode is 1. After local data, it goes to the
 * network only on a downstream error, when the target node is missing from the tree, or when the
 * local result's cursor map holds key 1. In that last case the value stored under key 1 becomes
 * the remote cursor. Remote pages are always requested with save mode 0.
 */
package com.taobao.message.msgboxtree.task.action.feature;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.msgboxtree.repository.NodeRepository;
import com.taobao.message.msgboxtree.repository.SessionRepository;
import com.taobao.message.msgboxtree.task.action.data.ListResult;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.Tree;

public class PushAndPullRemoteListHandler extends BaseRemoteListHandler {
    public PushAndPullRemoteListHandler(NodeRepository nodeRepository, MessageRepository messageRepository, SessionRepository sessionRepository) {
        super(nodeRepository, messageRepository, sessionRepository);
    }

    @Override
    public boolean isNeedRemoteData(Tree tree, Code code, long cursor, FetchType type, int number, ListResult remoteData, boolean hasError) {
        // 如果有错误，直接走网络
        if (hasError) {
            return true;
        }
        // The tree is checked before remoteData, so a missing node triggers a fetch without
        // reading the local result.
        Node messageNode = tree.getNode(code);
        //如果没有对应节点，直接走网络
        if (messageNode == null) {
            return true;
        }
        //游标表中存在类型 1 的游标时走网络获取数据
        return remoteData.getCursorMap() != null && remoteData.getCursorMap().containsKey(1);
    }

    @Override
    public long getRemoteCursor(Tree tree, Code code, long cursor, FetchType type, int number, ListResult remoteData, boolean hasError) {
        if(remoteData.getCursorMap() != null && remoteData.getCursorMap().containsKey(1)) {
            // The map value is cast to Long and unboxed; without key 1 the caller's cursor is
            // used.
            return (Long) remoteData.getCursorMap().get(1);
        }
        return super.getRemoteCursor(tree, code, cursor, type, number, remoteData, hasError);
    }

    @Override
    public int getRemoteNodeSaveMode(Tree tree, Code code, long cursor, FetchType type, int number, ListResult remoteData, boolean hasError) {
        return 0;
    }

    @Override
    public int applySyncMode() {
        return 1;
    }
}
