package com.taobao.message.ripple;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The summary transforms by message template type: the line a conversation shows of its last
 * message.
 */
public class RippleMessageSummaryManager {

    private static final Map<Integer, IMessageSummaryTransform<MessageModel, CallContext>> transforms = new ConcurrentHashMap<>();

    public static void registerMessageSummaryTransform(int templateType, IMessageSummaryTransform<MessageModel, CallContext> transform) {
        transforms.put(templateType, transform);
    }

    public static IMessageSummaryTransform<MessageModel, CallContext> getMessageSummaryTransform(int templateType) {
        return transforms.get(templateType);
    }
}
