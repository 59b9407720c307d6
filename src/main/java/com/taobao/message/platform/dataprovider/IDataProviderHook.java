package com.taobao.message.platform.dataprovider;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.List;

/**
 * A step that a data provider runs on each batch of nodes before the screen gets it, started and
 * ended with the provider.
 */
public interface IDataProviderHook {

    void onStart();

    List<ContentNode> hookBeforePostToScreen(List<ContentNode> list, CallContext callContext);

    void onDestory();
}
