/*
 * Serves one identifier's messages from the local database through MessageDaoWrapper and keeps
 * inbox segments in step through MixInboxHelper. Queries run under the shared read lock; inserts,
 * replacements and updates run under the exclusive write lock. Each query result passes through
 * the IGetMessageCheck list and MessageUtils.listParseMessageModel. Listener-style variants mostly
 * run the synchronous method on a background thread via Coordinator and report an empty result or
 * false as an error with code "-1". Deletion is soft: it sets status to 1 through updateMessages,
 * and every read filters status 1 out.
 */
package com.taobao.message.ripple.datasource.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.common.code.Code;
import com.taobao.message.common.code.MessageCodeConverter;
import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.event.Event;
import com.taobao.message.common.inter.service.event.EventListener;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.core.BaseMsgRunnable;
import com.taobao.message.kit.core.Coordinator;
import com.taobao.message.kit.result.Result;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.datasource.MessageDatasource;
import com.taobao.message.ripple.datasource.dataobject.ChangedRecoder;
import com.taobao.message.ripple.datasource.dataobject.MessageQueryResult;
import com.taobao.message.ripple.datasource.impl.sendmessage.action.NormalSendMessageAction;
import com.taobao.message.ripple.datasource.impl.sendmessage.action.ResendSendMessageAction;
import com.taobao.message.ripple.db.dao.MessageDaoWrapper;
import com.taobao.message.ripple.segment.helper.MixInboxHelper;
import com.taobao.message.ripple.udm.DirectionEnum;
import com.taobao.message.ripple.udm.condition.AndCondition;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.OperatorCondition;
import com.taobao.message.ripple.udm.condition.OperatorEnum;
import com.taobao.message.ripple.utils.MessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MessageDatasourceImpl implements MessageDatasource {

    private static final String TAG = "MessageDatasourceImpl";

    private String mIdentifier;

    private MessageDaoWrapper messageDao;

    /**
     * Reads take the read lock and may run together. Adds, replaces and updates take the write
     * lock and exclude readers and other writers. Each lock call is released in a finally block.
     */
    private ReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Read and changed only inside synchronized (this).
     */
    private List<EventListener> messageEventListenerList = new ArrayList<>();

    private MixInboxHelper mixInboxHelper;

    /**
     * Applied in list order to every query result, each check receiving the previous check's
     * output. The constructor registers GetMessageSendingStatusCheck.
     */
    private List<IGetMessageCheck> mGetMessageCheckList;

    public MessageDatasourceImpl(String identifier) {
        this.mIdentifier = identifier;
        messageDao = new MessageDaoWrapper(identifier);
        mixInboxHelper = new MixInboxHelper(mIdentifier);

        mGetMessageCheckList = new ArrayList<>();
        mGetMessageCheckList.add(new GetMessageSendingStatusCheck(messageDao));
    }

    @Override
    public void addMessages(final List<MessageModel> messageList, final boolean isReplace, final int mixInboxUIStyle, final GetResultListener<List<MessageModel>, Object> listener, final CallContext ext) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                if (addMessages(messageList, isReplace, mixInboxUIStyle, ext)) {
                    if (listener != null) {
                        listener.onSuccess(messageList, ext);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("-1", "批量新增消息失败", ext);
                    }
                }
            }
        });
    }

    @Override
    public MessageQueryResult getMessages(Code code, MessageModel fromModel, DirectionEnum direction, int limit, CallContext ext) {
        String sessionUniqueKey = SessionCodeConverter.getSessionId(code);
        MessageModel tempModel;
        lockRead();
        try {
            MessageQueryResult queryResult;
            tempModel = new MessageModel();
            tempModel.setSessionId(sessionUniqueKey);
            tempModel.setQueryTime(fromModel.getSendTime());
            // skip deleted messages
            Condition filter = new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.NOT_EQUAL, 1);
            // A send time of -1 forces the older direction. With direction NEW and send time -1,
            // newer is false; with direction NEW and send time 500, newer is true.
            boolean newer = fromModel.getSendTime() == -1 ? false : direction.equals(DirectionEnum.NEW);
            List<MessageModel> tempList = messageDao.query(tempModel, limit, newer, null, filter, ext);
            for (IGetMessageCheck item : mGetMessageCheckList) {
                tempList = item.check(tempList, ext);
            }
            List<MessageModel> parsedList = MessageUtils.listParseMessageModel(tempList);
            queryResult = mixInboxHelper.selectMessageInSegment(sessionUniqueKey, fromModel.getSendTime(), parsedList, ext);
            return queryResult;
        } finally {
            unlockRead();
        }
    }

    @Override
    public void getMessages(final Code code, final MessageModel fromModel, final DirectionEnum direction, final int limit, final GetResultListener<MessageQueryResult, Object> listener, final CallContext ext) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                MessageQueryResult messageQueryResult = getMessages(code, fromModel, direction, limit, ext);
                List<MessageModel> tempList = messageQueryResult.getMessages();
                if (listener != null) {
                    if (tempList != null && tempList.size() > 0) {
                        listener.onSuccess(messageQueryResult, ext);
                    } else {
                        listener.onError("-1", "数据为空", ext);
                    }
                }
            }
        });
    }

    @Override
    public void getMessagesWithCodeList(final List<Code> idList, final GetResultListener<List<MessageModel>, Object> listener, final CallContext ext) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                List<MessageModel> tempList = getMessagesWithCodeList(idList, ext);
                if (listener != null) {
                    if (tempList != null && tempList.size() > 0) {
                        listener.onSuccess(tempList, ext);
                    } else {
                        listener.onError("-1", "数据为空", ext);
                    }
                }
            }
        });
    }

    @Override
    public List<MessageModel> getMessagesWithCodeList(List<Code> codeList, CallContext ext) {
        List<MessageModel> tempList;
        if (codeList != null && codeList.size() > 0) {
            lockRead();
            try {
                Condition filter = new AndCondition();
                ((AndCondition) filter).addCondition(new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.NOT_EQUAL, 1), MessageCodeConditionBuilder.buildByCodeList(codeList));
                tempList = messageDao.queryByCondition(filter, -1, ext);
                for (IGetMessageCheck item : mGetMessageCheckList) {
                    tempList = item.check(tempList, ext);
                }
                return MessageUtils.listParseMessageModel(tempList);
            } finally {
                unlockRead();
            }
        } else {
            return null;
        }
    }

    @Override
    public void sendRippleMessage(@NonNull List<MessageModel> messageList, int type, @Nullable GetResultListener<List<MessageModel>, Object> listener, @NonNull CallContext ext) {
        // type 1 means resend
        if (type == 1) {
            new ResendSendMessageAction(messageDao, this).action(messageList, listener, ext);
        } else {
            new NormalSendMessageAction(messageDao).action(messageList, listener, ext);
        }
    }

    @Override
    public Result<Set<String>> addMessagesWithNewMessage(List<MessageModel> messageList, boolean isPastMessage, int mixInboxUIStyle, CallContext ext) {
        lockWrite();
        try {
            if (!isPastMessage) {
                // The segment is saved only after the batch insert succeeds, so a failed insert
                // leaves the segment data untouched.
                boolean result = messageDao.addBatch(messageList, ext);
                if (result) {
                    result = mixInboxHelper.saveMessageSegment(messageList, mixInboxUIStyle, ext);
                }
                return Result.obtain(result ? null : "false", "", null);
            } else {
                ReplaceMessagesAction action = new ReplaceMessagesAction(messageDao, mixInboxHelper);
                return Result.obtain(action.action(messageList, mixInboxUIStyle, ext) ? null : "false", "", action.getNewMessageIds());
            }
        } finally {
            unlockWrite();
        }
    }

    @Override
    public boolean addMessages(List<MessageModel> messageList, boolean isPastMessage, int mixInboxUIStyle, CallContext ext) {
        lockWrite();
        try {
            if (!isPastMessage) {
                boolean result = messageDao.addBatch(messageList, ext);
                if (result) {
                    result = mixInboxHelper.saveMessageSegment(messageList, mixInboxUIStyle, ext);
                }
                return result;
            } else {
                return new ReplaceMessagesAction(messageDao, mixInboxHelper).action(messageList, mixInboxUIStyle, ext);
            }
        } finally {
            unlockWrite();
        }
    }

    @Override
    public List<MessageModel> addMessages(List<MessageModel> messageList, int mixInboxUIStyle, CallContext ext) {
        lockWrite();
        try {
            ReplaceMessagesAction action = new ReplaceMessagesAction(messageDao, mixInboxHelper);
            action.action(messageList, mixInboxUIStyle, ext);
            return action.getResultMessages();
        } finally {
            unlockWrite();
        }
    }

    @Override
    public void updateMessages(final List<ChangedRecoder> changedList, final GetResultListener listener, final CallContext ext) {
        Coordinator.doBackGroundTask(new BaseMsgRunnable() {
            @Override
            public void execute() {
                if (updateMessages(changedList, ext)) {
                    if (listener != null) {
                        listener.onSuccess(true, ext);
                    }
                } else {
                    if (listener != null) {
                        listener.onError("-1", "更新失败", ext);
                    }
                }
            }
        });
    }

    @Override
    public boolean updateMessages(List<ChangedRecoder> changedList, CallContext ext) {
        lockWrite();
        try {
            List<MessageModel> updateList = new ArrayList<MessageModel>();
            for (ChangedRecoder tempChanged : changedList) {
                // The ternaries avoid reading a null record's code before the null check below
                // skips it.
                String messageId = tempChanged == null ? null : MessageCodeConverter.getMessageId(tempChanged.getEntryCode());
                String clientCode = tempChanged == null ? null : MessageCodeConverter.getClientId(tempChanged.getEntryCode());
                if (tempChanged == null) {
                    continue;
                }
                if (TextUtils.isEmpty(messageId) && TextUtils.isEmpty(clientCode)) {
                    continue;
                }
                Map<String, Object> param = new HashMap<>();
                if (tempChanged.getDbId() != null) {
                    param.put("id", tempChanged.getDbId());
                }
                param.put("messageId", messageId);
                param.put("clientCode", clientCode);
                param.put("serverTime", tempChanged.getChangedTime());
                param.put("modifyTime", TimeStamp.getCurrentTimeStamp());
                // Added last, so a changed field with the same key as a default (for example
                // "modifyTime") replaces the default. deleteMessagesByCodeList puts {status: 1}
                // here.
                param.putAll(tempChanged.getChangedMap());
                MessageModel tempMessage = new MessageModel();
                if (tempChanged.getDbId() != null) {
                    tempMessage.setId(tempChanged.getDbId());
                }
                if (!TextUtils.isEmpty(messageId)) {
                    tempMessage.setMessageId(messageId);
                }
                if (!TextUtils.isEmpty(clientCode)) {
                    tempMessage.setClientCode(clientCode);
                }
                tempMessage.setStoreSenseableMap(param);
                updateList.add(tempMessage);
            }
            return messageDao.update(updateList, ext);
        } finally {
            unlockWrite();
        }
    }

    @Override
    public void getUnReadMessageByCode(final Code sessionCode, final GetResultListener<List<MessageModel>, Object> listener, final CallContext ext) {
        if (sessionCode.isNull()) {
            if (listener != null) {
                listener.onError("-1", "sessionCode 为空", ext);
            }
            return;
        }

        List<MessageModel> tempList = getUnReadMessageWithCodeList(sessionCode, ext);
        if (listener != null) {
            if (tempList != null && tempList.size() > 0) {
                listener.onSuccess(tempList, ext);
            } else {
                listener.onError("-1", "数据为空", ext);
            }
        }
    }

    @Override
    public boolean replaceMessages(List<MessageModel> messageList, CallContext ext) {
        lockWrite();
        try {
            // Uses a fixed mixInboxUIStyle of 3.
            return new ReplaceMessagesAction(messageDao,mixInboxHelper).action(messageList, 3, ext);
        } finally {
            unlockWrite();
        }
    }

    @Override
    public boolean updateMessageItems(List<MessageModel> messageList, CallContext ext) {
        if (messageList == null || messageList.isEmpty()) {
            return false;
        } else {
            lockWrite();
            try {
                return new UpdateMessageAction(messageDao, mixInboxHelper).action(messageList, 1, ext);
            } finally {
                unlockWrite();
            }
        }
    }

    private List<MessageModel> getUnReadMessageWithCodeList(Code sessionCode, CallContext ext) {
        // Same status != 1 filter, checks and parsing as getMessages, but with the DAO's unread
        // query and no segment trimming.
        List<MessageModel> tempList;
        lockRead();
        try {
            String sessionUniqueKey = SessionCodeConverter.getSessionId(sessionCode);
            MessageModel tempModel = new MessageModel();
            tempModel.setSessionId(sessionUniqueKey);
            Condition filter = new OperatorCondition(MessageModelDao.Properties.Status, OperatorEnum.NOT_EQUAL, 1);
            tempList = messageDao.queryUnReadMessageList(tempModel, filter, ext);
            for (IGetMessageCheck item : mGetMessageCheckList) {
                tempList = item.check(tempList, ext);
            }
            return MessageUtils.listParseMessageModel(tempList);
        } finally {
            unlockRead();
        }
    }

    @Override
    public void addEventListener(EventListener listener) {
        synchronized (this) {
            messageEventListenerList.add(listener);
        }
    }

    @Override
    public void removeEventListener(EventListener listener) {
        synchronized (this) {
            messageEventListenerList.remove(listener);
        }
    }

    @Override
    public void postEvent(Event event) {
        synchronized (this) {
            for (EventListener listener : messageEventListenerList) {
                listener.onEvent(event);
            }
        }
    }

    private void lockWrite() {
        mReadWriteLock.writeLock().lock();
    }

    private void lockRead() {
        mReadWriteLock.readLock().lock();
    }

    private void unlockRead() {
        mReadWriteLock.readLock().unlock();
    }

    private void unlockWrite() {
        mReadWriteLock.writeLock().unlock();
    }

    @Override
    public boolean deleteMessagesByCodeList(List<Code> codeList, CallContext ext) {
        if (codeList == null || codeList.isEmpty()) {
            return false;
        }
        List<ChangedRecoder> changedList = new ArrayList<>();
        for (Code code : codeList) {
            ChangedRecoder changedRecoder = new ChangedRecoder();
            changedRecoder.setEntryCode(code);
            changedRecoder.setChangedTime(TimeStamp.getCurrentTimeStamp());
            Map<String, Object> changedMap = new HashMap<>();
            // status 1 marks the message as deleted
            int status = 1;
            changedMap.put("status", status);
            changedRecoder.setChangedMap(changedMap);
            changedList.add(changedRecoder);
        }
        return updateMessages(changedList, ext);
    }


}
