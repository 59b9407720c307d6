package com.taobao.message.msgboxtree.engine.operator.data;

import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;

/**
 * A node that a task changed, with the record of its changed fields to store.
 */
public class NodeChangedData {

    private ContentNode contentNode;
    private ChangedRecoder changedRecoder;

    public ContentNode getContentNode() {
        return contentNode;
    }

    public void setContentNode(ContentNode contentNode) {
        this.contentNode = contentNode;
    }

    public ChangedRecoder getChangedRecoder() {
        return changedRecoder;
    }

    public void setChangedRecoder(ChangedRecoder changedRecoder) {
        this.changedRecoder = changedRecoder;
    }
}
