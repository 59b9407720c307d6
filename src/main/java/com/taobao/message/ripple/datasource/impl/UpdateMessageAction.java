package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;

import java.util.List;

/**
 * Writes changed messages over the stored ones, then keeps the conversations' message segments in
 * step (source 3 changes no segment, as in ReplaceMessagesAction).
 */
public class UpdateMessageAction {

    private final MessageDaoWrapper messageDao;
    private final MixInboxHelper mixInboxHelper;

    public UpdateMessageAction(MessageDaoWrapper messageDao, MixInboxHelper mixInboxHelper) {
        this.messageDao = messageDao;
        this.mixInboxHelper = mixInboxHelper;
    }

    public boolean action(List<MessageModel> list, int source, CallContext callContext) {
        boolean isSuccess = messageDao.update(list, callContext);
        if (isSuccess && 3 != source) {
            isSuccess = mixInboxHelper.saveMessageSegment(list, source, callContext);
        }
        return isSuccess;
    }
}
