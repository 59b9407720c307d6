/*
 * Carries one page of nodes plus two lists of remote nodes for a node-content query. The lists are
 * stored and returned as the same references, with no copying, and use wildcard types so that
 * lists of any Node subtype fit.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.msgboxtree.tree.Node;

import java.util.List;

public class QueryPageResult {
    private List<? extends Node> pageNodeList;

    private List<? extends Node> originRemoteNodeList;

    private List<? extends Node> totalOriginalRemoteNodeList;

    /**
     * All three lists stay null until they are set.
     */
    public QueryPageResult() {
    }

    /**
     * The parameter is List<Node> rather than a wildcard, so a list of a Node subtype has to go
     * through the no-arg constructor and setPageNodeList.
     */
    public QueryPageResult(List<Node> pageNodeList){
        this.pageNodeList = pageNodeList;
    }

    public List<? extends Node> getOriginRemoteNodeList() {
        return originRemoteNodeList;
    }

    public List<? extends Node> getPageNodeList() {
        return pageNodeList;
    }

    public List<? extends Node> getTotalOriginalRemoteNodeList() {
        return totalOriginalRemoteNodeList;
    }

    public void setOriginRemoteNodeList(List<? extends Node> originRemoteNodeList) {
        this.originRemoteNodeList = originRemoteNodeList;
    }

    public void setPageNodeList(List<? extends Node> pageNodeList) {
        this.pageNodeList = pageNodeList;
    }

    public void setTotalOriginalRemoteNodeList(List<? extends Node> totalOriginalRemoteNodeList) {
        this.totalOriginalRemoteNodeList = totalOriginalRemoteNodeList;
    }
}
