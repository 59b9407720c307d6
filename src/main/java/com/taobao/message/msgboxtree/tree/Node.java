package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

/**
 * A node of the message box tree (the root, a folder, a session or a message): its code, its
 * parent's code, its kind and the tag under which equal nodes merge.
 */
public interface Node {

    Code getNodeCode();

    Code getParentCode();

    String getMergeTag();

    boolean isMessageNode();

    boolean isSessionNode();

    int getNodeType();

    int getType();
}
