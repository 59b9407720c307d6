/*
 * A contract for message storage keyed by Code: deleting by codes, reading a page of messages
 * around a time, looking up messages by code list, saving with a send state, and sending with the
 * result passed to a listener.
 */
package com.taobao.message.msgboxtree.repository;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.type.FetchType;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;

import java.util.List;

public interface MessageRepository {
    boolean deleteMessages(List<Code> key);
    /**
     * In MessageRepositoryImpl, time becomes the anchor send time, and any fetchType other than
     * FetchTypeNew reads older messages.
     */
    MessageQueryResult getMessageList(Code key, long time, FetchType fetchType,int pageSize);

    /**
     * id find
     */
    List<MessageModel> getMessageList(List<Code> key);
    List<MessageModel> save(List<MessageModel> msg,int sendState);
    void sendMessage(List<MessageModel> messageModelList, int sendState, GetResultListener<List<MessageModel>, Object> listener);
}
