/*
 * Keeps one send hook per message template type in a single process-wide instance; send code looks
 * a hook up by a message's template type and gets null when none is registered.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The send hooks by message template type.
 */
public class RippleMessageSendHookManager {

    private static final RippleMessageSendHookManager INSTANCE = new RippleMessageSendHookManager();

    private final Map<Integer, ISendMessageHook<List<MessageModel>, CallContext>> hooks = new ConcurrentHashMap<>();

    public static RippleMessageSendHookManager getInstance() {
        return INSTANCE;
    }

    public void registerSendMessageHook(int templateType, ISendMessageHook<List<MessageModel>, CallContext> hook) {
        // A later registration for the same template type replaces the earlier hook.
        hooks.put(templateType, hook);
    }

    public ISendMessageHook<List<MessageModel>, CallContext> getSendMessageHook(int templateType) {
        return hooks.get(templateType);
    }
}
