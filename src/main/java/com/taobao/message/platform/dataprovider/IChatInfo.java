/*
 * Declares the chat-level data a provider can ask for: asynchronous lookups of the node code,
 * conversation and account through result listeners, a direct node-code getter, conversation
 * observer registration, start and destroy lifecycle calls, and star tagging of the session.
 */
package com.taobao.message.platform.dataprovider;

import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.profile.datasource.dataobject.Account;

public interface IChatInfo {
    void getNodeCode(GetResultListener<Code, Void> resultListener);
    Code getNodeCode();
    void getConversationDO(GetResultListener<ConversationDO, Void> resultListener);
    void addConversationObserver(@Nullable EventListener eventListener);
    void removeConversationObserver(@Nullable EventListener eventListener);
    void startObserveConversation();
    void cancelObserveConversation();
    void getAccountInfo(GetResultListener<Account, Void> resultListener);
    void getAccountInfoRealTime(GetResultListener<Account, Void> resultListener);
    void start();
    void destroy();
    /**
     * Two overloads set star tags: one takes only an add flag, the other an explicit code and
     * tag-code string. Both report through a listener with no payload.
     */
    void setSessionTagStar(GetResultListener<Void, Void> resultListener, boolean add);
    void setSessionTagStar(GetResultListener<Void, Void> resultListener, String code, String tagCodes);
}
