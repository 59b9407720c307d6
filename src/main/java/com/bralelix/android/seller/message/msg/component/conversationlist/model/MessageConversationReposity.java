/*
 * Wraps one SessionDataProvider for a conversation session and passes the conversation list
 * screen's load, refresh, removal, paging and event calls through to it. The constructor
 * configures and starts the provider, then keeps the provider's observable list.
 * getRecentConversationWrapper and getRecentConversation return that list. The load and refresh
 * listeners pass no data on success, so callers read conversations from that list. Each method
 * first asks InstrumentAPI.support about its own key; when that returns true, the call and its
 * arguments go to surgeon$dispatch and the local body is skipped. Each anonymous listener repeats
 * the same check with its own static flag.
 */
package com.bralelix.android.seller.message.msg.component.conversationlist.model;

import androidx.databinding.ObservableList;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.IEventHandler;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultCacheListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.platform.dataprovider.IChatInfo;
import com.taobao.message.platform.dataprovider.SessionDataProvider;

import java.util.List;

/**
 * Its only IEventHandler method here is setEventListener, which hands the listener straight to the
 * provider.
 */
public class MessageConversationReposity implements IEventHandler {

    /**
     * Checked at the top of every method. Each anonymous listener below declares its own flag of
     * the same name, which shadows this one inside it.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Tag for the log line written in the constructor.
     */
    private static String TAG = "IM_MessageConversationReposity";
    /**
     * Created in the constructor and used by every method. destroy releases it.
     */
    private SessionDataProvider mDataProvider;
    /**
     * Taken from the provider once, after start(), and returned as the same instance by
     * getRecentConversationWrapper.
     */
    private ObservableList<ConversationDO> mWrapperList;

    public MessageConversationReposity(String sessionKey, IChatInfo chatInfo) {
        MessageLog.e(TAG, "MessageConversationReposity()");
        // The session key and chat info are passed through unchanged. The third argument is fixed
        // at 1 for every repository.
        this.mDataProvider = new SessionDataProvider(sessionKey, chatInfo, 1);
        // reverse and replaceFlag are applied before start(), so the provider starts with these
        // settings already set.
        mDataProvider.reverse(true);
        mDataProvider.replaceFlag(0);
        mDataProvider.start();
        // The list is fetched once here rather than on each read. Later reads see whatever the
        // provider puts into this same object.
        mWrapperList = mDataProvider.getObservableList();
    }


    public void destroy() {
        // Reads the static flag into a local once, so the support check and the dispatch use the
        // same reference.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1714550135")) {
            surgeon.surgeon$dispatch("1714550135", new Object[]{this});
            return;
        }
        // Releases the provider built in the constructor; the provider's method is spelled
        // destory.
        this.mDataProvider.destory();
    }

    public void enter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-197289767")) {
            surgeon.surgeon$dispatch("-197289767", new Object[]{this});
            return;
        }
        // Delegates directly to the provider. The repository keeps no state of its own about
        // having entered.
        this.mDataProvider.enter();
    }


    /**
     * Returns a raw List by going through getRecentConversationWrapper, so the instrumentation
     * check there also applies to this call.
     */
    public List getRecentConversation() {
        return getRecentConversationWrapper();
    }

    public void loadMore(final GetResultListener<List<Code>, Void> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "583394443")) {
            surgeon.surgeon$dispatch("583394443", new Object[]{this, listener});
            return;
        }
        // The provider's listener is wrapped rather than passed through, so the caller gets the
        // provider's error code and message, but not its result.
        this.mDataProvider.loadMore(new GetResultListener<List<Code>, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onError(String code, String msg, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-1556553549")) {
                    innerSurgeon.surgeon$dispatch("-1556553549", new Object[]{this, code, msg, handler});
                    return;
                }
                listener.onError(code, msg, handler);
            }

            @Override
            public void onSuccess(List<Code> result, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "165866485")) {
                    innerSurgeon.surgeon$dispatch("165866485", new Object[]{this, result, handler});
                    return;
                }
                // The provider's result list is not forwarded; the caller's onSuccess always
                // receives null for both arguments.
                listener.onSuccess((List<Code>) null, null);
            }
        });
    }

    public void loadMoreSession(final GetResultListener<Void, Void> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-107121117")) {
            surgeon.surgeon$dispatch("-107121117", new Object[]{this, listener});
            return;
        }
        // The provider reports through a cache-aware listener. The caller's plain listener sees
        // both the cache and the final result as onSuccess.
        this.mDataProvider.loadMoreSession(new GetResultCacheListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCache(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-1356930935")) {
                    innerSurgeon.surgeon$dispatch("-1356930935", new Object[]{this, data, handler});
                    return;
                }
                // A cached result is reported as success. If the provider sends both a cache and a
                // final result, the caller's onSuccess runs twice, so it must tolerate repeated
                // calls.
                listener.onSuccess((Void) null, null);
            }

            @Override
            public void onError(String code, String msg, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-1174767440")) {
                    innerSurgeon.surgeon$dispatch("-1174767440", new Object[]{this, code, msg, handler});
                    return;
                }
                // The error code, message and handler pass through unchanged; a Void handler can
                // only be null.
                listener.onError(code, msg, handler);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "2053076584")) {
                    innerSurgeon.surgeon$dispatch("2053076584", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }
        });
    }

    public void loadMoreStaredSessions(final GetResultListener<Void, Void> listener, final String errorMsg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1052579001")) {
            surgeon.surgeon$dispatch("-1052579001", new Object[]{this, listener, errorMsg});
            return;
        }
        // errorMsg is passed to the provider unchanged, as the second argument after the wrapped
        // listener.
        this.mDataProvider.loadMoreStaredSession(new GetResultListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onError(String errorCodeLoadMs, String errorInfoLoadMS, Void handlerLoadMS) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1434020018")) {
                    innerSurgeon.surgeon$dispatch("1434020018", new Object[]{this, errorCodeLoadMs, errorInfoLoadMS, handlerLoadMS});
                    return;
                }
                // Only the code and message are forwarded; the handler argument is replaced with
                // null.
                listener.onError(errorCodeLoadMs, errorInfoLoadMS, null);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1699988202")) {
                    innerSurgeon.surgeon$dispatch("1699988202", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }
        }, errorMsg);
    }

    public void loadMoreUnreadSession(final GetResultListener<Void, Void> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "572369522")) {
            surgeon.surgeon$dispatch("572369522", new Object[]{this, listener});
            return;
        }
        // Same cache-aware wrapping as loadMoreSession. A cache hit and a later success each reach
        // the caller's onSuccess.
        this.mDataProvider.loadMoreUnreadSession(new GetResultCacheListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCache(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1237295882")) {
                    innerSurgeon.surgeon$dispatch("1237295882", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }

            @Override
            public void onError(String code, String msg, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "129626289")) {
                    innerSurgeon.surgeon$dispatch("129626289", new Object[]{this, code, msg, handler});
                    return;
                }
                listener.onError(code, msg, handler);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-270951255")) {
                    innerSurgeon.surgeon$dispatch("-270951255", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }
        });
    }

    /**
     * The caller's listener is typed with an Object result, but the provider's listener carries
     * Void, so the caller always gets null as the result.
     */
    public void refresh(final GetResultListener<Object, Void> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1693116413")) {
            surgeon.surgeon$dispatch("-1693116413", new Object[]{this, listener});
            return;
        }
        this.mDataProvider.refresh(new GetResultCacheListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onCache(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "430041741")) {
                    innerSurgeon.surgeon$dispatch("430041741", new Object[]{this, data, handler});
                    return;
                }
                // A cached refresh counts as success. The final onSuccess below may call the
                // caller again.
                listener.onSuccess(null, null);
            }

            @Override
            public void onError(String code, String msg, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-252159820")) {
                    innerSurgeon.surgeon$dispatch("-252159820", new Object[]{this, code, msg, handler});
                    return;
                }
                listener.onError(code, msg, null);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1346899820")) {
                    innerSurgeon.surgeon$dispatch("1346899820", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess(null, null);
            }
        });
    }

    public void refreshStaredSessions(final GetResultListener<Void, Void> listener, String defaultGroup) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "891698879")) {
            surgeon.surgeon$dispatch("891698879", new Object[]{this, listener, defaultGroup});
            return;
        }
        // defaultGroup is passed to the provider unchanged, after the wrapped listener.
        this.mDataProvider.refreshStaredSessions(new GetResultListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onError(String errorCodeLoadMs, String errorInfoLoadMS, Void handlerLoadMS) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-1938339658")) {
                    innerSurgeon.surgeon$dispatch("-1938339658", new Object[]{this, errorCodeLoadMs, errorInfoLoadMS, handlerLoadMS});
                    return;
                }
                listener.onError(errorCodeLoadMs, errorInfoLoadMS, null);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "993811438")) {
                    innerSurgeon.surgeon$dispatch("993811438", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }
        }, defaultGroup);
    }

    public void refreshUnreadSessions(final GetResultListener<Void, Void> listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "30357303")) {
            surgeon.surgeon$dispatch("30357303", new Object[]{this, listener});
            return;
        }
        // Unlike the load-more variants, this uses a plain listener, so there is no separate cache
        // callback and onSuccess is expected once per outcome.
        this.mDataProvider.refreshUnreadSessions(new GetResultListener<Void, Void>() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onError(String errorCodeUnread, String errorInfoUnread, Void handlerLoadMS) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "1052233909")) {
                    innerSurgeon.surgeon$dispatch("1052233909", new Object[]{this, errorCodeUnread, errorInfoUnread, handlerLoadMS});
                    return;
                }
                listener.onError(errorCodeUnread, errorInfoUnread, null);
            }

            @Override
            public void onSuccess(Void data, Void handler) {
                ISurgeon innerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(innerSurgeon, "-977128019")) {
                    innerSurgeon.surgeon$dispatch("-977128019", new Object[]{this, data, handler});
                    return;
                }
                listener.onSuccess((Void) null, null);
            }
        });
    }

    public void removeConversions(List<ConversationDO> conversationToDelete, GetResultListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-56990826")) {
            surgeon.surgeon$dispatch("-56990826", new Object[]{this, conversationToDelete, listener});
            return;
        }
        // The caller's listener goes to the provider unwrapped. It therefore receives whatever
        // result and handler the provider reports, unlike the other methods, which send null on
        // success.
        this.mDataProvider.removeConversions(conversationToDelete, listener);
    }

    @Override
    public void setEventListener(EventListener eventHandler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "989283793")) {
            surgeon.surgeon$dispatch("989283793", new Object[]{this, eventHandler});
            return;
        }
        // Events are not filtered or buffered here. Whatever the provider emits reaches
        // eventHandler directly.
        this.mDataProvider.setEventListener(eventHandler);
    }

    public void setPagingMode(int mode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-700994749")) {
            surgeon.surgeon$dispatch("-700994749", new Object[]{this, mode});
            return;
        }
        // mode is handed to the provider without range checks, so the provider decides which
        // values are valid.
        this.mDataProvider.setPagingMode(mode);
    }

    public ObservableList<ConversationDO> getRecentConversationWrapper() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-534482861")) {
            // On the instrumented path the dispatch return value replaces the stored list, cast to
            // ObservableList.
            return (ObservableList) surgeon.surgeon$dispatch("-534482861", new Object[]{this});
        }
        // Returns the instance captured in the constructor, so callers that keep it see later
        // changes the provider makes to it.
        return this.mWrapperList;
    }
}
