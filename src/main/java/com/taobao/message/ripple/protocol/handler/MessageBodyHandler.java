package com.taobao.message.ripple.protocol.handler;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.kit.procotol.ProtocolBodyHandler;
import com.taobao.message.kit.util.Env;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.protocol.body.ChatMessageServerBody;

/**
 * Reads a message that the server sends (in a message list or a sync) into the store's model: its
 * codes, its sender and receiver, its times and status, and its body (template, card layout and
 * read status).
 */
public class MessageBodyHandler implements ProtocolBodyHandler<MessageModel> {
    @Override
    public MessageModel process(@NonNull String body) {
        // As in SessionBodyHandler, a malformed body is rethrown only in debug builds.
        try {
            ChatMessageServerBody serverBody = JSON.parseObject(body, ChatMessageServerBody.class);
            ChatMessageServerBody.TypeData data = serverBody.typeData;
            MessageModel messageModel = new MessageModel();
            messageModel.setMessageCode(new Code(data.messageId, data.clientId));
            messageModel.setSessionCode(new Code(data.sessionId));
            messageModel.setSenderId(data.senderId);
            messageModel.setSenderAccountType(data.senderAccountType);
            messageModel.setReceiverId(data.receiverId);
            messageModel.setReceiverAccountType(data.receiverAccountType);
            messageModel.setSendTime(data.sendTime);
            messageModel.setServerTime(data.serverTime);
            messageModel.setStatus(data.status);
            messageModel.setExt(data.ext);
            ChatMessageBody messageBody = new ChatMessageBody();
            messageBody.setTemplateType(data.templateType);
            messageBody.setTemplateData(data.templateData);
            messageBody.setReadStatus(data.readStatus);
            messageBody.setLayoutData(serverBody.layoutData);
            messageModel.setBody(messageBody);
            return messageModel;
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw e;
            }
        }
        return null;
    }
}
