/*
 * Implements MessageRepository by handing every call to the MessageDatasource that
 * DataSourceManager returns for the identifier fixed at construction. The datasource is looked up
 * again on each call, not cached. deleteMessages and sendMessage build a CallContext from the
 * identifier, while the other methods pass null as the context.
 */
package com.taobao.message.msgboxtree.repository.impl;

import androidx.annotation.NonNull;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.msgboxtree.repository.MessageRepository;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.DataSourceManager;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.udm.DirectionEnum;

import java.util.List;

/**
 * Description :
 * 消息相关操作
 */

public class MessageRepositoryImpl implements MessageRepository {

    /**
     * Selects which MessageDatasource DataSourceManager returns, and is the source of each
     * CallContext built here.
     */
    private String mIdentifier;

    public MessageRepositoryImpl(String identifier){
        this.mIdentifier = identifier;
    }

    @Override
    public boolean deleteMessages(List<Code> key) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        return DataSourceManager.getInstance().get(MessageDatasource.class,mIdentifier).deleteMessagesByCodeList(key,callContext);
    }

    @Override
    public List<MessageModel> getMessageList(@NonNull List<Code> key) {
        // @NonNull only documents the expectation; the list is passed on unchecked, with a null
        // context.
        return DataSourceManager.getInstance().get(MessageDatasource.class,mIdentifier).getMessagesWithCodeList(key, null);
    }

    @Override
    public MessageQueryResult getMessageList(Code key, long time, FetchType fetchType, int pageSize) {
        // A throwaway model whose only set field is the send time, used by getMessages as the
        // anchor for the page.
        MessageModel messageModel = new MessageModel();
        messageModel.setSendTime(time);
        // The equals call is made on the constant, so a null fetchType gives false and reads
        // DirectionEnum.OLD without throwing; only FetchTypeNew reads NEW.
        return DataSourceManager.getInstance().get(MessageDatasource.class,mIdentifier).getMessages(key,messageModel, FetchType.FetchTypeNew.equals(fetchType)? DirectionEnum.NEW:DirectionEnum.OLD,pageSize,null);
    }


    @Override
    public List<MessageModel> save(List<MessageModel> msg, int sendState) {
        // A null list returns null without touching the datasource, while an empty list is still
        // passed on.
        if (msg==null){
            return null;
        }
        return DataSourceManager.getInstance().get(MessageDatasource.class,mIdentifier).addMessages(msg,sendState, null);
    }

    @Override
    public void sendMessage(List<MessageModel> messageModelList, int sendState, GetResultListener<List<MessageModel>, Object> listener) {
        CallContext callContext = CallContext.obtain(mIdentifier);
        // The outcome reaches the caller only through listener, since this method returns nothing.
        DataSourceManager.getInstance().get(MessageDatasource.class,mIdentifier).sendRippleMessage(messageModelList,sendState,listener,callContext);
    }
}
