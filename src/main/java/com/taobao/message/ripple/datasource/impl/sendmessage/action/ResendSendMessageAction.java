/*
 * Resends messages that already have stored rows: each message is given status 11 in place, and
 * its stored row is then updated through the message datasource instead of a new row being
 * inserted.
 */
package com.taobao.message.ripple.datasource.impl.sendmessage.action;

import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;

import java.util.List;

/**
 * Sends stored messages again (a failed send): they keep their client code and go back to the
 * sending status, written over their stored rows.
 */
public class ResendSendMessageAction extends AbsSendMessageAction {

    private final MessageDatasource messageDatasource;

    public ResendSendMessageAction(MessageDaoWrapper messageDao, MessageDatasource messageDatasource) {
        super(messageDao);
        this.messageDatasource = messageDatasource;
    }

    @Override
    public List<MessageModel> prepareMessage(List<MessageModel> messageModels, GetResultListener<List<MessageModel>, Object> listener, CallContext callContext) {
        for (MessageModel messageModel : messageModels) {
            // This changes the caller's own objects, and the same list is returned, so no copies
            // are made.
            messageModel.setStatus(11);
        }
        return messageModels;
    }

    @Override
    public List<MessageModel> saveLocalData(List<MessageModel> after, GetResultListener<List<MessageModel>, Object> listener, CallContext callContext) {
        // Updating rather than adding keeps each message on its existing row; a failed update
        // yields null instead of the list.
        return messageDatasource.updateMessageItems(after, callContext) ? after : null;
    }
}
