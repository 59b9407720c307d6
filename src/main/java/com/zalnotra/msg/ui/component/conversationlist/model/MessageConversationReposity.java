/*
 * Implements ConversationListRepository on top of a SessionDataProvider. The constructor
 * configures and starts the provider, then keeps its observable list, which getRecentConversation
 * returns so the UI sees the provider's updates directly. Each loading method forwards to the
 * matching provider call and wraps the callback. Cached and final results both reach the caller as
 * onSuccess(null, null), and the provider's error code and message are passed through.
 */
package com.zalnotra.msg.ui.component.conversationlist.model;

import androidx.databinding.ObservableList;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.IEventHandler;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.opensdk.component.list.ConversationListRepository;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.SessionDataProvider;

import java.util.List;

public class MessageConversationReposity implements ConversationListRepository,IEventHandler {

    private static String TAG = "IM_MessageConversationReposity";
    private SessionDataProvider mDataProvider;
    /**
     * Taken from the provider once, after start, and returned as is by getRecentConversation.
     */
    private ObservableList<ConversationDO> mWrapperList;

    /**
     * Setup order: create the provider for the target, set the reverse order and replace flag,
     * start it, and only then read its list. The meanings of 1 and 0 are defined by the provider.
     */
    public MessageConversationReposity(String targetID, IChatInfo chatInfo){
        MessageLog.e(TAG,"MessageConversationReposity()");
        mDataProvider = new SessionDataProvider(targetID, chatInfo, 1);
        mDataProvider.reverse(true);
        mDataProvider.replaceFlag(0);
        mDataProvider.start();
        mWrapperList = mDataProvider.getObservableList();
    }

    @Override
    public void destroy() {
        // Ends the provider started in the constructor.
        mDataProvider.destory();
    }

    @Override
    public void enter() {
        mDataProvider.enter();
    }

    @Override
    public ObservableList<ConversationDO> getRecentConversation() {
        return mWrapperList;
    }


    /**
     * The provider's List<Code> result is dropped, so callers learn only whether the load
     * succeeded, never which codes came back.
     */
    public void loadMore(GetResultListener<List<Code>,Void> listener) {
        mDataProvider.loadMore(new GetResultListener<List<Code>, Void>() {
            @Override
            public void onError(String errorCode, String errorMessage, Void type) {
                listener.onError(errorCode,errorMessage,type);
            }

            @Override
            public void onSuccess(List<Code> data, Void postBackData) {
                listener.onSuccess(null, null);
            }
        });

    }

    public void loadMoreSession(final GetResultListener<Void,Void> listener) {
        // Cached data and the final result are reported the same way, so a caller cannot tell them
        // apart.
        mDataProvider.loadMoreSession(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void postBackData) {
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Void type) {
                listener.onError(errorCode, errorMessage, type);
            }

            @Override
            public void onSuccess(Void data, Void postBackData) {
                listener.onSuccess(null, null);
            }
        });
    }

    /**
     * The mode value is passed through unchanged and interpreted by the provider.
     */
    public void setPagingMode(int mode) {
        mDataProvider.setPagingMode(mode);
    }

    /**
     * On error the third argument is always null, whatever the provider supplied.
     */
    public void refresh(final GetResultListener<Object,Void> refreshListener) {
        mDataProvider.refresh(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void postBackData) {
                refreshListener.onSuccess(null, null);
            }

            @Override
            public void onError(String errorCode, String errorMessage, Void type) {
                refreshListener.onError(errorCode, errorMessage, null);
            }

            @Override
            public void onSuccess(Void data, Void postBackData) {
                refreshListener.onSuccess(null, null);
            }
        });
    }

    @Override
    public void setEventListener(EventListener listener) {
        // Events go straight to the caller's listener, with no wrapping in this class.
        mDataProvider.setEventListener(listener);
    }

    /**
     * The tag is handed to the provider unchanged; on success the caller gets nulls for both data
     * and postBackData.
     */
    public void loadMoreStaredSessions(final GetResultListener<Void, Void> listener, String tag) {
        mDataProvider.loadMoreStaredSession(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void postBackData) {
                listener.onSuccess(null, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage, Void type) {
                listener.onError(errorCode, errorMessage,null);
            }
        },tag);
    }

    public void refreshStaredSessions(final GetResultListener<Void, Void> listener, String tag) {
        mDataProvider.refreshStaredSessions(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void postBackData) {
                listener.onSuccess(null, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage, Void postBackData) {
                listener.onError(errorCode, errorMessage, null);
            }

        },tag);

    }

    /**
     * Unlike the other loaders, the caller's listener is passed straight through, so it receives
     * whatever the provider reports.
     */
    public void removeConversions(List<ConversationDO> conversations, GetResultListener resultListener) {
        mDataProvider.removeConversions(conversations, resultListener);
    }

    /**
     * Unlike refresh, this forwards the provider's postBackData on error instead of null.
     */
    public void loadMoreUnreadSession(final GetResultListener<Void, Void> listener) {
        mDataProvider.loadMoreUnreadSession(new GetResultCacheListener<Void, Void>() {
            @Override
            public void onCache(Void data, Void postBackData) {
                listener.onSuccess(null, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage, Void postBackData) {
                listener.onError(errorCode, errorMessage, postBackData);
            }

            @Override
            public void onSuccess(Void data, Void postBackData) {
                listener.onSuccess(null, null);
            }
        });
    }

    /**
     * Uses a plain result listener, so there is no cache callback; success and error are each
     * mapped once to the caller.
     */
    public void refreshUnreadSessions(final GetResultListener<Void, Void> listener) {
        mDataProvider.refreshUnreadSessions(new GetResultListener<Void, Void>() {
            @Override
            public void onSuccess(Void data, Void postBackData) {
                listener.onSuccess(null, null);

            }

            @Override
            public void onError(String errorCode, String errorMessage, Void postBackData) {
                listener.onError(errorCode, errorMessage, null);
            }

        });

    }
}
