package com.alibaba.icbu.app.aliexpress.seller.provider.atm;

import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.orm_common.model.SessionModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import app.account.UserSession;

/**
 * The older IM's chat messages kept on this device: the message SDK's local store of the signed-in
 * account (the messages of the contact's sessions, as the conversation list reads them).
 */
public final class MessageProvider {
    private MessageProvider() {
    }

    /** At most count of the contact's messages, newest first, from the offset'th newest on. */
    public static List queryMessages(String targetId, int offset, int count) {
        List<ChatMessage> messages = new ArrayList<>();
        DaoSession store = DatabaseManager.getInstance(UserSession.getMemberSeqOrGuest()).getSession();
        if (store == null) {
            return messages;
        }
        List<String> sessionIds = new ArrayList<>();
        for (SessionModel session : store.getSessionModelDao().queryBuilder()
                .where(SessionModelDao.Properties.TargetAccountId.eq(targetId)).list()) {
            sessionIds.add(session.getSessionId());
        }
        if (sessionIds.isEmpty()) {
            return messages;
        }
        for (MessageModel model : store.getMessageModelDao().queryBuilder()
                .where(MessageModelDao.Properties.SessionId.in(sessionIds))
                .orderDesc(MessageModelDao.Properties.SendTime).offset(offset).limit(count).list()) {
            ChatMessage message = new ChatMessage();
            message.setMsgId(model.getId());
            message.setAuthorId(model.getSenderId());
            message.setTargetId(targetId);
            message.setContent(model.getSummary());
            message.setTime(model.getSendTime());
            messages.add(message);
        }
        return messages;
    }
}
