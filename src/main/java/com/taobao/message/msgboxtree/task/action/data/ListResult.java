package com.taobao.message.msgboxtree.task.action.data;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list task's answer: the nodes, where they come from (0 the local store, 1 the server) and the
 * cursors for the next page by kind.
 */
public class ListResult implements Cloneable {

    private int type;
    private List<ContentNode> data;
    private Map<Integer, Object> cursorMap;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ContentNode> getData() {
        return data;
    }

    public void setData(List<ContentNode> data) {
        this.data = data;
    }

    public Map<Integer, Object> getCursorMap() {
        return cursorMap;
    }

    public void setCursorMap(Map<Integer, Object> cursorMap) {
        this.cursorMap = cursorMap;
    }

    /** The nodes, never null. */
    public List<ContentNode> getContentNode() {
        return data == null ? new ArrayList<ContentNode>() : data;
    }

    /** A copy with its own node list and cursors. */
    @Override
    public ListResult clone() {
        ListResult copy = new ListResult();
        copy.type = type;
        copy.data = data == null ? null : new ArrayList<>(data);
        copy.cursorMap = cursorMap == null ? null : new HashMap<>(cursorMap);
        return copy;
    }
}
