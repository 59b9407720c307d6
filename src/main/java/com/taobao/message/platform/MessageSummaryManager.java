package com.taobao.message.platform;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.IMessageSummaryTransform;
import com.taobao.message.ripple.RippleMessageSummaryManager;

/**
 * Registers the app's summary transforms, which read the screens' messages (MessageDO), with the
 * local store, which summarises stored messages.
 */
public class MessageSummaryManager {

    public static void registerMessageSummaryTransform(int templateType, final IMessageSummaryTransform<MessageDO, CallContext> transform) {
        RippleMessageSummaryManager.registerMessageSummaryTransform(templateType, (message, context) ->
                transform.getSummary(MessageConverter.convertMessageToMessageDO(message, context == null ? null : context.getIdentifier()), context));
    }
}
