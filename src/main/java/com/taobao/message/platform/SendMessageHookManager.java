/*
 * Adapts an app hook typed on lists of MessageDO into a hook on lists of MessageModel, and
 * registers it per template type with the store's send hook manager. Each of the three hook points
 * converts the incoming models to MessageDO, calls the app hook, and converts the returned list
 * back to MessageModel.
 */
package com.taobao.message.platform;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.platform.convert.MessageConverter;
import com.taobao.message.ripple.datasource.impl.sendmessage.ISendMessageHook;
import com.taobao.message.ripple.datasource.impl.sendmessage.RippleMessageSendHookManager;

import java.util.List;
import java.util.Map;

/**
 * Registers the app's send hooks, which work on the screens' messages (MessageDO), with the local
 * store's send, which works on stored messages: each step converts the messages both ways.
 */
public class SendMessageHookManager {

    public void registerMessageHook(int templateType, final ISendMessageHook<List<MessageDO>, CallContext> hook) {
        // The registration goes to the shared RippleMessageSendHookManager instance, keyed by
        // templateType, so the app hook runs only for messages of that template type.
        RippleMessageSendHookManager.getInstance().registerSendMessageHook(templateType, new ISendMessageHook<List<MessageModel>, CallContext>() {
            @Override
            public List<MessageModel> hookBeforeSaveToLocalDB(List<MessageModel> messages, CallContext context, Map<String, Object> outParam) {
                // Whatever list the app hook returns, even a shorter or rebuilt one, is what the
                // store saves. The outParam map goes through unchanged, so the app hook can fill
                // it for the caller.
                return MessageConverter.listConvertMessageDOToMessage(hook.hookBeforeSaveToLocalDB(toDO(messages, context), context, outParam));
            }

            @Override
            public List<MessageModel> hookBeforeSendRemote(List<MessageModel> messages, CallContext context, Map<String, Object> outParam) {
                // Same round trip as the local save step, but the returned list is what goes to
                // the server.
                return MessageConverter.listConvertMessageDOToMessage(hook.hookBeforeSendRemote(toDO(messages, context), context, outParam));
            }

            @Override
            public List<MessageModel> hookBeforeUpdateRemoteData(List<MessageModel> messages, CallContext context, Map<String, Object> outParam) {
                // Same round trip again, for updates of data already on the server.
                return MessageConverter.listConvertMessageDOToMessage(hook.hookBeforeUpdateRemoteData(toDO(messages, context), context, outParam));
            }
        });
    }

    /**
     * The account identifier comes from the call context; a null context converts with a null
     * identifier instead of failing here.
     */
    private static List<MessageDO> toDO(List<MessageModel> messages, CallContext context) {
        return MessageConverter.listConvertMessageToMessageDO(messages, context == null ? null : context.getIdentifier());
    }
}
