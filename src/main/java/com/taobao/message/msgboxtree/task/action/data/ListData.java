/*
 * Carries a list task's parameters as a mutable bean with no checks. In the shown chains the
 * handlers of task types 3 and 11 and of the session preload take it as task data. The local
 * message list reads only cursor, fetchType and pageSize, passing them with the task target to
 * MessageRepository.getMessageList. Unset primitives stay 0 or false.
 */
package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.common.inter.service.type.ConversationScenario;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;
import java.util.Map;

/**
 * A list task's request: which way to fetch from the cursor, how many, how to page, which
 * sessions only (unread, starred), the nodes that it starts from and the cursors by kind.
 */
public class ListData {

    private FetchType fetchType;
    /**
     * Handed unchanged to getMessageList by the local message list; left unset it is 0.
     */
    private long cursor;
    /**
     * Also handed unchanged to getMessageList; nothing here requires it to be positive, and an
     * unset size is 0.
     */
    private int pageSize;
    private int pagingMode;
    private int pagingNodeType;
    private String extData;
    /**
     * onlyUnread and onlyStared are independent flags; nothing here stops both from being true at
     * once.
     */
    private boolean onlyUnread;
    private boolean onlyStared;
    private List<ContentNode> nodeList;
    private ConversationScenario scenario;
    /**
     * Keyed like ListResult's cursor map, Integer to Object; unlike ListResult.clone, nothing here
     * copies it, so the setter and getter share one map with the caller.
     */
    private Map<Integer, Object> cursorMap;
    private boolean allPage;

    public FetchType getFetchType() {
        return fetchType;
    }

    public void setFetchType(FetchType fetchType) {
        this.fetchType = fetchType;
    }

    public long getCursor() {
        return cursor;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPagingMode() {
        return pagingMode;
    }

    public void setPagingMode(int pagingMode) {
        this.pagingMode = pagingMode;
    }

    public int getPagingNodeType() {
        return pagingNodeType;
    }

    public void setPagingNodeType(int pagingNodeType) {
        this.pagingNodeType = pagingNodeType;
    }

    public String getExtData() {
        return extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public boolean isOnlyUnread() {
        return onlyUnread;
    }

    public void setOnlyUnread(boolean onlyUnread) {
        this.onlyUnread = onlyUnread;
    }

    public boolean isOnlyStared() {
        return onlyStared;
    }

    public void setOnlyStared(boolean onlyStared) {
        this.onlyStared = onlyStared;
    }

    public List<ContentNode> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<ContentNode> nodeList) {
        this.nodeList = nodeList;
    }

    public ConversationScenario getScenario() {
        return scenario;
    }

    public void setScenario(ConversationScenario scenario) {
        this.scenario = scenario;
    }

    public Map<Integer, Object> getCursorMap() {
        return cursorMap;
    }

    public void setCursorMap(Map<Integer, Object> cursorMap) {
        this.cursorMap = cursorMap;
    }

    /**
     * Whether the task lists every node at once instead of one page.
     */
    public boolean isAllPage() {
        return allPage;
    }

    public void setAllPage(boolean allPage) {
        this.allPage = allPage;
    }
}
