package com.taobao.message.common.inter.service;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.List;

/**
 * The account's message service: changes that the screens make to stored messages.
 */
public interface BaseMessageService {
    /**
     * Stores the messages' local data (such as the cached image urls of an image message).
     */
    void updateMessageList(List<MessageDO> messages, GetResultListener<Boolean, Object> listener, CallContext context);
}
