package com.taobao.message.msgboxtree.tree;

import com.taobao.message.common.code.Code;

/**
 * The message box tree of an account: built from the root's config, it finds a node by its code.
 */
public interface Tree {

    void build(NodeConfig config);

    void addNode(Node node);

    Node getNode(Code nodeCode);

    Node getRootNode();

    NodeConfig getNodeConfig();
}
