package com.taobao.message.msgboxtree.task.event.data;

import java.util.List;

/**
 * The data of a tree event: what happened (its type) and the content nodes it happened to.
 */
public class EventNodeData<T> {

    private int type;
    private List<T> contentList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<T> getContentList() {
        return contentList;
    }

    public void setContentList(List<T> contentList) {
        this.contentList = contentList;
    }
}
