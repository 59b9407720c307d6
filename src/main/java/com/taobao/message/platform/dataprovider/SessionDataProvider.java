/*
 * Builds one NodeDataProvider for session nodes, with a filter that keeps only session nodes.
 * Nearly every call here is handed on to it unchanged. An ObserverListBinder on the provider's
 * observable node list copies each node change into mConversationList, turning a node into the
 * ConversationDO it carries. The screen watches getObservableList(), while getDataList and
 * notifyDataSetChanged work on the nodes themselves.
 */
package com.taobao.message.platform.dataprovider;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.msgboxtree.tree.ContentNode;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list's data: the session nodes of an account's message box tree, paged and
 * refreshed by a node data provider, shown as the conversations that the nodes carry. The
 * conversation list follows the provider's list of nodes.
 */
public class SessionDataProvider implements IDataProvider {

    private static final int NODE_TYPE_SESSION = 1;

    private final NodeDataProvider mNodeDataProvider;
    private final ObservableList<ContentNode> mNodeList;
    private final ObservableList<ConversationDO> mConversationList = new ObservableArrayListEx<>();

    public SessionDataProvider(String identifier, IChatInfo chatInfo, int mode) {
        mNodeDataProvider = new NodeDataProvider(identifier, chatInfo, mode, NODE_TYPE_SESSION, null);
        // The filter accepts a node only when isSessionNode() is true, so other node kinds the
        // provider receives are kept out of its list.
        mNodeDataProvider.setNodeFilter(new NodeChecker() {
            @Override
            public boolean check(ContentNode node) {
                return node.isSessionNode();
            }
        });
        mNodeList = mNodeDataProvider.getObservableList();
        // The binder is attached once, here, and is never removed. The conversation list changes
        // only through node list changes.
        mNodeList.addOnListChangedCallback(new ObserverListBinder<ContentNode, ConversationDO>(mNodeList, mConversationList) {
            @Override
            public ConversationDO convert(ContentNode node) {
                // A null or non-session node converts to null instead of failing the cast to
                // ConversationDO.
                return node != null && node.isSessionNode() ? (ConversationDO) node.getDoData() : null;
            }
        });
    }

    @Override
    public List<ContentNode> getDataList() {
        return mNodeDataProvider.getDataList();
    }

    @Override
    public void notifyDataSetChanged(List<ContentNode> dataList) {
        mNodeDataProvider.notifyDataSetChanged(dataList);
    }

    public ObservableList<ConversationDO> getObservableList() {
        return mConversationList;
    }

    public void reverse(boolean isReverse) {
        mNodeDataProvider.reverse(isReverse);
    }

    public void replaceFlag(int type) {
        mNodeDataProvider.replaceFlag(type);
    }

    public void setPagingMode(int pagingMode) {
        mNodeDataProvider.setPagingMode(pagingMode);
    }

    public void setEventListener(EventListener eventListener) {
        mNodeDataProvider.setEventListener(eventListener);
    }

    public void start() {
        mNodeDataProvider.start();
    }

    public void enter() {
    }

    public void destory() {
        mNodeDataProvider.destory();
    }

    public void refresh(GetResultCacheListener<Void, Void> listener) {
        mNodeDataProvider.refresh(listener);
    }

    /**
     * This forwards to refreshStaredSession (singular) and passes the tag through as given.
     */
    public void refreshStaredSessions(GetResultListener<Void, Void> listener, String tag) {
        mNodeDataProvider.refreshStaredSession(listener, tag);
    }

    public void refreshUnreadSessions(GetResultListener<Void, Void> listener) {
        mNodeDataProvider.refreshUnreadSession(listener);
    }

    /**
     * This paging goes through loadMore with false and two nulls, and its listener gets a list of
     * Code.
     */
    public void loadMore(GetResultListener<List<Code>, Void> listener) {
        mNodeDataProvider.loadMore(listener, false, null, null);
    }

    public void loadMoreSession(GetResultCacheListener<Void, Void> listener) {
        // The two flags passed to loadMoreSession are false here; loadMoreUnreadSession sets the
        // first and loadMoreStaredSession sets the second.
        mNodeDataProvider.loadMoreSession(listener, false, false, null);
    }

    public void loadMoreStaredSession(GetResultListener<Void, Void> listener, String tag) {
        // This is the only paging call that sets the second flag and passes a tag.
        mNodeDataProvider.loadMoreSession(listener, false, true, tag);
    }

    public void loadMoreUnreadSession(GetResultCacheListener<Void, Void> listener) {
        mNodeDataProvider.loadMoreSession(listener, true, false, null);
    }

    /**
     * Removes the sessions of the given conversations from the list and the tree.
     */
    public void removeConversions(List<ConversationDO> conversations, final GetResultListener listener) {
        // Matching uses contains, so equals compares each given ConversationDO with each node's DO
        // data. Only nodes currently in the provider's list can be found, and when nothing matches
        // an empty list is still passed to remove.
        List<ContentNode> nodes = new ArrayList<>();
        for (ContentNode node : mNodeDataProvider.getDataList()) {
            if (conversations.contains(node.getDoData())) {
                nodes.add(node);
            }
        }
        // The typed node result is passed on to the caller's raw listener, with null result and
        // handler either way.
        mNodeDataProvider.remove(nodes, new OperationListener<Void, Void>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Void result, Void handler) {
                // A null listener is allowed; the removal still runs.
                if (listener != null) {
                    listener.onSuccess(null, null);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onError(String code, String msg, Void handler) {
                if (listener != null) {
                    listener.onError(code, msg, null);
                }
            }
        });
    }
}
