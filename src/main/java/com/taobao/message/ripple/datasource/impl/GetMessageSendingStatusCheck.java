package com.taobao.message.ripple.datasource.impl;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * A message read back as still sending (11, 12) that this process did not start sending (its
 * send time is before the process started) will never get an answer: it is marked failed (13),
 * in the store too.
 */
public class GetMessageSendingStatusCheck implements IGetMessageCheck {

    private static final long PROCESS_START = System.currentTimeMillis();

    private final MessageDaoWrapper messageDao;

    public GetMessageSendingStatusCheck(MessageDaoWrapper messageDao) {
        this.messageDao = messageDao;
    }

    @Override
    public List<MessageModel> check(List<MessageModel> messages, CallContext context) {
        if (messages == null) {
            return null;
        }
        List<MessageModel> failed = new ArrayList<>();
        for (MessageModel message : messages) {
            if ((message.getStatus() == 11 || message.getStatus() == 12) && message.getSendTime() < PROCESS_START) {
                message.setStatus(13);
                failed.add(message);
            }
        }
        if (!failed.isEmpty()) {
            messageDao.update(failed, context);
        }
        return messages;
    }
}
