/*
 * Prepares outgoing messages by giving each a send time, a client-built message code, status 11,
 * the local-origin flag and a read chat body, then stores the batch with addBatch.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.ClientCodeUtil;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;

import java.util.List;

public class NormalSendMessageAction extends AbsSendMessageAction {
    @Override
    public List<MessageModel> prepareMessage(List<MessageModel> messageModels, GetResultListener<List<MessageModel>, Object> listener, CallContext callContext) {
        for (MessageModel messageModel:messageModels){
            //用于生成clientCode，send网络成功后body此字段时间会被服务端返回的currentTime覆盖
            messageModel.setSendTime(TimeStamp.getCurrentTimeStamp());
            // The client code is built from the session id and the send time just set, so the time
            // must be assigned first.
            messageModel.setMessageCode(new Code(null, ClientCodeUtil.createClientCode(SessionCodeConverter.getSessionId(messageModel.getSessionCode()),messageModel.getSendTime())));
            messageModel.setStatus(11);
            messageModel.setGenerateFromLocal(true);
            // A null body is replaced so the base class type check finds a ChatMessageBody.
            if(messageModel.getBody() == null){
                messageModel.setBody(new ChatMessageBody());
            }
            if(messageModel.getBody() instanceof ChatMessageBody){
                messageModel.getBody().setReadStatus(1);
            }
        }
        return messageModels;
    }

    @Override
    public List<MessageModel> saveLocalData(List<MessageModel> after, GetResultListener<List<MessageModel>, Object> listener, CallContext callContext) {
        // The input list is returned itself, so the base flow continues to sending whenever the
        // list is non-empty.
        messageDao.addBatch(after, callContext);
        return after;
    }

    public NormalSendMessageAction(MessageDaoWrapper messageDao) {
        super(messageDao);
    }
}
