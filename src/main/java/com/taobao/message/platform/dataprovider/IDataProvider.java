package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * A screen's list of tree nodes (sessions or messages), kept up to date from the tree.
 */
public interface IDataProvider {

    List<ContentNode> getDataList();

    void notifyDataSetChanged(List<ContentNode> dataList);
}
