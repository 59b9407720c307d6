package com.taobao.message.msgboxtree.tree;

import java.util.Map;

/**
 * A tree node that holds content (a session or a message): the entity behind it, the data object
 * that the screens show, its sort key and its data maps, and the task that brought it.
 */
public interface ContentNode extends Node {

    Node getEntityData();

    Object getDoData();

    void setDoData(Object doData);

    long getSortKey();

    Map<String, String> getSessionData();

    Map<String, String> getLocalData();

    Map<String, String> getExt();

    void setExt(Map<String, String> ext);

    String getFromTaskId();
}
