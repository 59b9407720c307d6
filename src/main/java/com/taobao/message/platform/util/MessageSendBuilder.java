/*
 * Builds a MessageDO for sending through chained setters, each of which writes fields on the
 * single instance created in the constructor; a later call to the same setter overwrites the
 * earlier one.
 */
package com.taobao.message.platform.util;

import com.alibaba.fastjson.JSON;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;

import java.util.HashMap;
import java.util.Map;

public class MessageSendBuilder {

    private MessageDO message;

    public MessageSendBuilder() {
        message = new MessageDO();
    }

    public MessageSendBuilder conversationCode(Code conversationCode) {
        message.conversationCode = conversationCode;
        return this;
    }


    public MessageSendBuilder data(int messageDataType, Map<String, Object> data) {
        message.messageDataType = messageDataType;
        message.messageData = data;
        // templateData holds the map serialized at this moment, so {"text":"hi"} becomes that JSON
        // text; later changes to the map do not reach templateData, though messageData still
        // refers to the map itself.
        message.templateData = JSON.toJSONString(data);
        return this;
    }

    public MessageSendBuilder layoutCardType(int layoutCardType) {
        // The layout type is forced to 0 and layoutData is replaced by a single "card" entry, so
        // card type 3 gives {"card":"3"} and any earlier layoutData is dropped.
        message.messageLayoutType = 0;
        message.layoutData = new HashMap<String, String>(1);
        message.layoutData.put("card", String.valueOf(layoutCardType));
        return this;
    }

    public MessageSendBuilder receiver(int receiverAccountType, String receiverId) {
        message.receiverAccountType = receiverAccountType;
        message.receiverId = receiverId;
        return this;
    }

    public MessageSendBuilder sender(int senderAccountType, String senderId) {
        message.senderAccountType = senderAccountType;
        message.senderId = senderId;
        return this;
    }

    public MessageSendBuilder ext(Map<String, Object> extendData) {
        message.extendData = (Map)extendData;
        return this;
    }

    /**
     * Returns the same instance every time, so setters called after build still change the message
     * already returned.
     */
    public MessageDO build() {
        return message;
    }
}
