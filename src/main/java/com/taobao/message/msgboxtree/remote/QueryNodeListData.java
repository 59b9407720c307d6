package com.taobao.message.msgboxtree.remote;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * A page of nodes (messages) that the server gave for a node of the tree.
 */
public class QueryNodeListData {

    private List<ContentNode> nodeList;

    public List<ContentNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<ContentNode> nodeList) {
        this.nodeList = nodeList;
    }
}
