/*
 * Stores, loads, updates and deletes chat messages in one message table through greenDAO, picking
 * the database by the identifier handed to DatabaseManager. Every write first passes through
 * hookBeforeUpdate, which swaps a message's body for a copy whose template data is encrypted and
 * prefixed. Reads go through getQueryListByContidion, which runs the built query and then calls
 * hookAfterQuery to strip that prefix and decrypt in place. The query methods build filters from
 * the non-empty fields of a sample MessageModel, an optional Condition applied by ConditionBuilder
 * and a row limit. A missing session turns into a false or null return, and database exceptions
 * are caught, logged and reported to MsgMonitor instead of being thrown.
 */
package com.taobao.message.ripple.db.dao;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.provider.EnvParamsProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.ChatMessageBody;
import com.taobao.message.orm_common.model.MessageModel;
import com.taobao.message.orm_common.model.MessageModelDao;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.ConditionBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Holds no session of its own; each call asks DatabaseManager.getInstance(mIdentifier) again, so a
 * session that is closed or not yet open is noticed per call.
 */
public class MessageDaoWrapper {
    /**
     * Key passed to DatabaseManager.getInstance on every call, so it decides which database all
     * reads and writes of this instance touch.
     */
    private String mIdentifier;
    private String TAG = "ripple_sdk:MessageDaoWrapper";

    public MessageDaoWrapper(String identifier) {
        this.mIdentifier = identifier;
    }

    /**
     * Runs a finished QueryBuilder, decrypts the rows, then reports the elapsed time with
     * dimension type "3" and the row count. The timer covers hookAfterQuery, so decryption time is
     * part of timeCost.
     */
    private List<MessageModel> getQueryListByContidion(QueryBuilder<MessageModel> queryBuilder, CallContext context) {
        // Starts as an empty list so that when list() throws, callers still get an empty, non-null
        // list rather than null.
        List<MessageModel> resultList = new ArrayList<>();
        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            resultList = queryBuilder.list();
            hookAfterQuery(resultList);
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("type", "3");
            HashMap<String, Double> measures = new HashMap<>();
            measures.put("timeCost",(double)timeCost);
            measures.put("count", (double) (resultList == null ? 0 : resultList.size()));
            MsgMonitor.commitStat("im", "db_cost", dimens, measures);
            MsgMonitor.commitSuccess("im", "operate_db_exception", "message_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_query", "11", e.getMessage());
        }
        MessageLog.d(TAG, "query result: ", resultList.size());
        return resultList;
    }

    // Decrypts template data that was stored with the encryption prefix.
    private void hookAfterQuery(List<MessageModel> resultList) {
        // An empty or null result returns at once without looking up the provider.
        if(resultList == null || resultList.size() == 0){
            return;
        }
        // Without a provider the rows come back as stored, with template data still prefixed and
        // encrypted.
        EnvParamsProvider envParamsProvider = ConfigManager.getInstance().getEnvParamsProvider();
        if(envParamsProvider == null){
            return;
        }
        long a = SystemClock.elapsedRealtime();
        for (MessageModel messageModel : resultList){
            if(messageModel == null){
                continue;
            }
            ChatMessageBody chatMessageBody = messageModel.getBody();
            if(chatMessageBody == null){
                continue;
            }
            String templateData = chatMessageBody.getTemplateData();
            // Only prefixed data is touched; a stored value of ENCRYPT_PREFIX followed by "abc"
            // passes just "abc" to decrypt, while plain text without the prefix is left alone.
            if(!TextUtils.isEmpty(templateData) && templateData.startsWith(ENCRYPT_PREFIX)){
                String encryptTemplateData = templateData.substring(ENCRYPT_PREFIX.length());
                String decryptData = envParamsProvider.decrypt(encryptTemplateData);
                // An empty decryption result keeps the prefixed value, so a caller can still
                // receive encrypted template data.
                if(TextUtils.isEmpty(decryptData)){
                    continue;
                }
                // Sets the value on the body object the query returned, so the change is made in
                // place on the result list's models.
                chatMessageBody.setTemplateData(decryptData);
            }
        }
        MessageLog.e(TAG, "decrypt time: ", SystemClock.elapsedRealtime() - a);
    }

    /**
     * Marker that hookBeforeUpdate prepends and hookAfterQuery strips; its presence is the only
     * test both use to tell encrypted data from plain data.
     */
    private static final String ENCRYPT_PREFIX = "template_prefix_";

    /**
     * Applies the single-message hook to each element; null elements and null bodies are skipped
     * inside that overload.
     */
    private void hookBeforeUpdate(List<MessageModel> messageModelList){
        if(messageModelList == null || messageModelList.size() == 0){
            return;
        }
        long a = SystemClock.elapsedRealtime();
        for (MessageModel messageModel : messageModelList){
            hookBeforeUpdate(messageModel);
        }
        MessageLog.e(TAG, "encrypt time: ", SystemClock.elapsedRealtime() - a);
    }

    /**
     * Checks every required field and gathers all problems into one log line before any database
     * work. A sendTime of 0 counts as missing. The insert uses plain insert, so a row that clashes
     * with an existing key raises an exception and the method returns false.
     */
    public boolean add(MessageModel message, CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (message == null) {
            MessageLog.e(TAG, "add error: message is null");
            return false;
        }
        // Each missing field adds its own note; a null senderId together with sendTime 0 logs "add
        // error:senderId is null;senderTime is null;".
        if (message.getSenderId() == null) {
            sb.append("senderId is null;");
        }
        if (message.getSessionId() == null) {
            sb.append("sessionId is null;");
        }
        if (message.getClientCode() == null) {
            sb.append("clientCode is null;");
        }
        if (message.getSendTime() == 0) {
            sb.append("senderTime is null;");
        }
        if (sb.length() > 0) {
            String msg = "add error:" + sb.toString();
            MessageLog.e(TAG, msg);
            return false;
        }

        // A missing session returns false without logging or reporting.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            // Must run before insert so the row is written encrypted; it also replaces the
            // caller's body object with the encrypted copy.
            hookBeforeUpdate(message);
            long id = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().insert(message);
            // insert returns the new row id, and -1 is taken as failure.
            if (id == -1) {
                String msg = " add fail：" + id + ":" + message.toString();
                MessageLog.d(TAG, msg);
                return false;
            }
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            HashMap<String, String> dimens = new HashMap<String, String>();
            dimens.put("type", "4");
            HashMap<String, Double> measures = new HashMap<String, Double>();
            measures.put("timeCost", (double)timeCost);
            measures.put("count", 1d);
            MsgMonitor.commitStat("im", "db_cost", dimens, measures);
            MessageLog.d(TAG, " add result：", id,":",message.toString());
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "message_add");
            return true;
        } catch (Exception e) {
            String msg = "add exception" + e.getMessage() + ":" + message.toString();
            MessageLog.e(TAG, msg);
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_add", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Unlike add, no field is validated. The whole list is inserted in one transaction through
     * insertInTx. An empty list still reaches the DAO and is reported as a success with count 0.
     */
    public boolean addBatch(List<MessageModel> messageList, CallContext context) {
        MessageLog.d(TAG, " addBatch begin：");
        if (messageList == null) {
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            // Encrypts each message's template data before the transaction starts, replacing
            // bodies on the caller's objects.
            hookBeforeUpdate(messageList);
            DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().insertInTx(messageList);
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;

            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("type", "4");
            HashMap<String, Double> measures = new HashMap<>();
            measures.put("timeCost", (double)timeCost);
            measures.put("count", (double)messageList.size());
            MsgMonitor.commitStat("im", "db_cost", dimens, measures);
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "message_add");
            MessageLog.d(TAG, " addBatch over：");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "addbatch exception", e.getMessage());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_add", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Removes every row whose sessionId equals the given id and returns true even when no row
     * matched.
     */
    public boolean deleteBatch(String sessionId, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(sessionId)) {
            sb.append("deleteBatch error, sessionId is empty;");
            MessageLog.e(TAG, sb.toString());
            return false;
        }
        if (sb.length() > 0) {
            MessageLog.e(TAG, "deleteBatch error:", sb.toString());
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();
            qb.where(MessageModelDao.Properties.SessionId.eq(sessionId));
            // Runs a SQL delete without detaching entities, so objects for these rows that are
            // already held in the session's identity scope are not removed from it.
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            MessageLog.d(TAG, " deleteBatch success：", ":sessionId=", sessionId);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "deleteBatch exception", e.getMessage(), ":sessionId=", sessionId);
            MsgMonitor.commitFail("im", "operate_db_exception", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Deletes the rows selected by the Condition that ConditionBuilder turns into where clauses on
     * a fresh builder.
     */
    public boolean deleteByCondition(Condition condition, final CallContext context) {
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().deleteByKeyInTx();
            QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();
            ConditionBuilder.build(qb, condition);
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "deleteBatch exception", e.getMessage());
            MsgMonitor.commitFail("im", "operate_db_exception", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Each non-empty field of msg adds an equality filter, and greenDAO joins separate where calls
     * with AND. Results are ordered by sendTime then id and capped by size.
     */
    public List<MessageModel> query(MessageModel msg, int size, boolean isAsc, List<String> arraySessionId, Condition condition, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (msg == null) {
            MessageLog.e(TAG, "query error: message is null");
            return null;
        }

        if (sb.length() > 0) {
            String error = sb.toString();
            MessageLog.e(TAG, "query error:", error);
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();

        if (!TextUtils.isEmpty(msg.getClientCode())) {
            qb.where(MessageModelDao.Properties.ClientCode.eq(msg.getClientCode()));
        }

        if (!TextUtils.isEmpty(msg.getSenderId())) {
            qb.where(MessageModelDao.Properties.SenderId.eq(msg.getSenderId()));
        }

        // A sessionId on msg takes precedence; the arraySessionId list is used only when msg has
        // none.
        if (!TextUtils.isEmpty(msg.getSessionId())) {
            qb.where(MessageModelDao.Properties.SessionId.eq(msg.getSessionId()));
        } else if (arraySessionId != null && arraySessionId.size() > 0) {
            qb.where(MessageModelDao.Properties.SessionId.in(arraySessionId));
        }

        if (!TextUtils.isEmpty(msg.getMessageId())) {
            qb.where(MessageModelDao.Properties.MessageId.eq(msg.getMessageId()));
        }

        // The Condition is added after the field filters, so its clauses are ANDed with them.
        if (condition != null) {
            ConditionBuilder.build(qb, condition);
        }

        // queryTime and queryId act as a paging cursor. Ascending keeps rows with sendTime at or
        // after queryTime or id above queryId, and descending keeps the opposite side. For
        // example, isAsc false, queryTime 1000 and queryId 0 gives only SendTime <= 1000. When
        // both are set the two tests are joined with OR.
        if (msg.getQueryTime() > 0 || msg.getQueryId() > 0) {
            if (isAsc) {
                if (msg.getQueryTime() > 0 && msg.getQueryId() > 0) {
                    qb.whereOr(MessageModelDao.Properties.SendTime.ge(msg.getQueryTime()), MessageModelDao.Properties.Id.gt(msg.getQueryId()));
                } else if (msg.getQueryTime() > 0) {
                    qb.where(MessageModelDao.Properties.SendTime.ge(msg.getQueryTime()));
                } else if (msg.getQueryId() > 0) {
                    qb.where(MessageModelDao.Properties.Id.gt(msg.getQueryId()));
                }
            } else {
                if(msg.getQueryTime() > 0 && msg.getQueryId() > 0){
                    qb.whereOr(MessageModelDao.Properties.SendTime.le(msg.getQueryTime()), MessageModelDao.Properties.Id.lt(msg.getQueryId()));
                } else if (msg.getQueryTime() > 0) {
                    qb.where(MessageModelDao.Properties.SendTime.le(msg.getQueryTime()));
                } else if (msg.getQueryId() > 0) {
                    qb.where(MessageModelDao.Properties.Id.lt(msg.getQueryId()));
                }
            }
        }

        // id is the second sort key so that rows sharing a sendTime still come back in a fixed
        // order.
        if (isAsc) {
            qb.orderAsc(MessageModelDao.Properties.SendTime, MessageModelDao.Properties.Id);
        } else {
            qb.orderDesc(MessageModelDao.Properties.SendTime, MessageModelDao.Properties.Id);
        }

        // A size of 0 means the default of 100, and a negative size adds no limit; size -1 returns
        // every match, size 20 returns at most 20.
        if (size == 0) {
            size = 100;
        }
        if (size > 0) {
            qb.limit(size);
        }
        return getQueryListByContidion(qb, context);
    }

    /**
     * Here any size at or below 0 becomes 100, so a negative size is capped, unlike in query.
     */
    public List<MessageModel> queryByCondition(Condition condition, int size, final CallContext context) {
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }
        QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();
        ConditionBuilder.build(qb, condition);
        qb.limit(size <= 0 ? 100 : size);
        return getQueryListByContidion(qb, context);
    }

    /**
     * Looks messages up by id. A messageId on msg wins over the messageIds list, and when neither
     * is given no filter is added, so up to size rows are returned in the table's natural order.
     */
    public List<MessageModel> queryByMessageIds(MessageModel msg, int size, List<String> messageIds, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (msg == null) {
            MessageLog.e(TAG, "query error: message is null");
            return null;
        }

        if (sb.length() > 0) {
            String error = sb.toString();
            MessageLog.e(TAG, "query error:", error);
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();

        if (!TextUtils.isEmpty(msg.getMessageId())) {
            qb.where(MessageModelDao.Properties.MessageId.eq(msg.getMessageId()));
        } else if (messageIds != null && messageIds.size() > 0) {
            qb.where(MessageModelDao.Properties.MessageId.in(messageIds));
        }

        // Same size rule as query: 0 means 100 and a negative value means no limit.
        if (size == 0) size = 100;
        if (size > 0) qb.limit(size);
        return getQueryListByContidion(qb, context);
    }

    /**
     * Returns every matching row with no limit and no explicit order. Field filters work as in
     * query, plus a text match on the stored Body column.
     */
    public List<MessageModel> queryUnReadMessageList(MessageModel msg,Condition condition, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (msg == null) {
            MessageLog.e(TAG, "query error: message is null");
            return null;
        }

        if (sb.length() > 0) {
            String error = sb.toString();
            MessageLog.e(TAG, "query error:", error);
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();

        if (!TextUtils.isEmpty(msg.getClientCode())) {
            qb.where(MessageModelDao.Properties.ClientCode.eq(msg.getClientCode()));
        }

        if (!TextUtils.isEmpty(msg.getSenderId())) {
            qb.where(MessageModelDao.Properties.SenderId.eq(msg.getSenderId()));
        }

        if (!TextUtils.isEmpty(msg.getSessionId())) {
            qb.where(MessageModelDao.Properties.SessionId.eq(msg.getSessionId()));
        }
        if (!TextUtils.isEmpty(msg.getMessageId())) {
            qb.where(MessageModelDao.Properties.MessageId.eq(msg.getMessageId()));
        }
        // Matches rows whose stored Body text contains "readStatus":0 with no space after the
        // colon. readStatus is copied unencrypted into the new body by hookBeforeUpdate, so it
        // stays searchable.
        qb.where(MessageModelDao.Properties.Body.like("%\"readStatus\":0%"));

        if (condition != null) {
            ConditionBuilder.build(qb, condition);
        }
        return getQueryListByContidion(qb, context);
    }



    /**
     * Same validation as add, but insertOrReplace overwrites a row with the same key instead of
     * failing on it.
     */
    public boolean replace(MessageModel message, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (message == null) {
            MessageLog.e(TAG, "replace error: message is null");
            return false;
        }
        if (message.getSenderId() == null) {
            sb.append("senderId is null;");
        }
        if (message.getClientCode() == null) {
            sb.append("clientCode is null;");
        }
        if (message.getSessionId() == null) {
            sb.append("sessionId is null;");
        }
        if (message.getSendTime() == 0) {
            sb.append("senderTime is null;");
        }
        if (sb.length() > 0) {
            MessageLog.e(TAG, "replace error:", sb.toString());
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            // Encryption happens before the write, so the stored row and the caller's model both
            // end up with the prefixed, encrypted template data.
            hookBeforeUpdate(message);
            long id = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().insertOrReplace(message);
            if (id == -1) {
                MessageLog.d(TAG, " replace fail：", id,":",message.toString());
                return false;
            }
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;

            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("type", "4");
            HashMap<String, Double> measures = new HashMap<>();
            measures.put("timeCost", (double)timeCost);
            measures.put("count", 1d);
            MsgMonitor.commitStat("im", "db_cost", dimens, measures);
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "message_replace");
            MessageLog.d(TAG, " replace result：", id,":",message.toString());
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, "replace exception", e.getMessage(), ":", message.toString());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_replace", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Batch form of replace with no field validation; all messages are written in one transaction
     * through insertOrReplaceInTx.
     */
    public boolean replaceBatch(List<MessageModel> messageList,final CallContext context) {
        MessageLog.d(TAG, " replaceBatch begin：");
        if (messageList == null) {
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            hookBeforeUpdate(messageList);
            DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().insertOrReplaceInTx(messageList);
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;

            HashMap<String, String> dimens = new HashMap<>();
            dimens.put("type", "4");
            HashMap<String, Double> measures = new HashMap<>();
            measures.put("timeCost", (double)timeCost);
            measures.put("count",(double)messageList.size());
            MsgMonitor.commitStat("im", "db_cost", dimens, measures);
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "message_add");
            MessageLog.d(TAG, " replaceBatch over：");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "replaceBatch exception", e.getMessage());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_add", "11", e.getMessage());
            return false;
        }
    }

    /**
     * Loads the stored rows that match the incoming models, then copies each incoming model's
     * tracked values onto them with restoreSenseableData. After that it writes the stored rows
     * back in one transaction, so only values in getStoreSenseableMap change.
     */
    public boolean update(List<MessageModel> messageModelList, final CallContext context) {
        StringBuffer sb = new StringBuffer();
        if (messageModelList == null) {
            MessageLog.e(TAG, "update error: messageModelList is null");
            return false;
        }

        if (sb.length() > 0) {
            MessageLog.e(TAG, "update error:", sb.toString());
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        // Collects lookup keys from the incoming models, skipping null models, empty messageIds,
        // empty clientCodes and null ids.
        List<String> messageIdList = new ArrayList<>();
        List<String> clientCodeList = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        for (MessageModel mm : messageModelList) {
            if (mm == null) {
                continue;
            }
            if (!TextUtils.isEmpty(mm.getMessageId())) {
                messageIdList.add(mm.getMessageId());
            }
            if (!TextUtils.isEmpty(mm.getClientCode())) {
                clientCodeList.add(mm.getClientCode());
            }
            if (mm.getId() != null) {
                idList.add(mm.getId());
            }
        }

        try {
            QueryBuilder<MessageModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().queryBuilder();
            // Ids take precedence. Only when no incoming model has an id are messageIds and
            // clientCodes used, joined with OR when both lists are non-empty. With one model
            // holding id 5 and another holding only messageId "m1", the query is just id in [5].
            if (!idList.isEmpty()) {
                qb.where(MessageModelDao.Properties.Id.in(idList));
            } else if (!messageIdList.isEmpty() && !clientCodeList.isEmpty()) {
                qb.where(qb.or(MessageModelDao.Properties.MessageId.in(messageIdList), MessageModelDao.Properties.ClientCode.in(clientCodeList)));
            } else if (!messageIdList.isEmpty()) {
                qb.where(MessageModelDao.Properties.MessageId.in(messageIdList));
            } else if (!clientCodeList.isEmpty()) {
                qb.where(MessageModelDao.Properties.ClientCode.in(clientCodeList));
            } else {
                // No usable key on any model gives false before touching the database.
                MessageLog.e(TAG, "update error: messageIdList and clientCodeList are both empty!");
                return false;
            }

            // Calls list() directly, not getQueryListByContidion, so template data is still
            // prefixed. hookBeforeUpdate later skips prefixed data, so these rows are not
            // encrypted twice.
            List<MessageModel> localMessageList = qb.list();
            // When nothing matched, nothing is written but the method still returns true and
            // reports success.
            if (localMessageList.size() > 0) {
                for (MessageModel lmm : localMessageList) {
                    for (MessageModel umm : messageModelList) {
                        if (umm == null) {
                            continue;
                        }
                        // Incoming models with status 1 never contribute their values to a stored
                        // row.
                        if (umm.getStatus() == 1) {
                            continue;
                        }

                        // A stored row takes values from an incoming model that has the same id,
                        // the same non-empty messageId or the same non-empty clientCode. When
                        // several incoming models match one row, each is applied in list order.
                        if ((lmm.getId() != null && umm.getId() != null && lmm.getId().longValue() == umm.getId().longValue())
                                || (!TextUtils.isEmpty(lmm.getMessageId()) && TextUtils.equals(lmm.getMessageId(), umm.getMessageId()))
                                || (!TextUtils.isEmpty(lmm.getClientCode()) && TextUtils.equals(lmm.getClientCode(), umm.getClientCode()))) {
                            lmm.restoreSenseableData(umm.getStoreSenseableMap());
                        }

                    }
                }

                long start = MsgKitTimeUtil.getCurrentTimeStamp();
                // Encrypts any template data that restoreSenseableData brought in as plain text
                // before updateInTx writes the rows.
                hookBeforeUpdate(localMessageList);
                DatabaseManager.getInstance(mIdentifier).getSession().getMessageModelDao().updateInTx(localMessageList);
                long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;

                HashMap<String, String> dimens = new HashMap<>();
                dimens.put("type", "4");
                HashMap<String, Double> measures = new HashMap<>();
                measures.put("timeCost", (double)timeCost);
                measures.put("count",(double)localMessageList.size());
                MsgMonitor.commitStat("im", "db_cost", dimens, measures);
                MsgMonitor.commitSuccess("im", "operate_db_exception");
            }
            MessageLog.d(TAG, " update success：", ":", messageModelList.toString());
            MsgMonitor.commitSuccess("im", "operate_db_exception_new", "message_update");
            return true;
        } catch (Exception e) {
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", messageModelList.toString());
            MsgMonitor.commitFail("im", "operate_db_exception_new", "message_update", "11", e.getMessage());
            return false;
        }
    }

    // Encrypts template data and stores it with the encryption prefix in a copied body.
    private void hookBeforeUpdate(MessageModel msg){
        if(msg == null){
            return;
        }
        EnvParamsProvider envParamsProvider = ConfigManager.getInstance().getEnvParamsProvider();
        if(envParamsProvider == null){
            return;
        }
        ChatMessageBody chatMessageBody = msg.getBody();
        if(chatMessageBody == null){
            return;
        }
        String templateData = chatMessageBody.getTemplateData();
        // Data that already carries the prefix is left alone, so writing the same model twice
        // never encrypts it a second time.
        if(!TextUtils.isEmpty(templateData) && !templateData.startsWith(ENCRYPT_PREFIX)){
            String encryptData = envParamsProvider.encrypt(templateData);
            // If encryption returns empty, the body is left untouched and the template data is
            // stored as plain text.
            if(TextUtils.isEmpty(encryptData)){
                return;
            }
            // A new body is built instead of editing the old one; the template data is encrypted
            // and the other fields set here are copied from the old body.
            ChatMessageBody newChatMessageBody = new ChatMessageBody();
            newChatMessageBody.setTemplateData(ENCRYPT_PREFIX + encryptData);
            newChatMessageBody.setTemplateInfo(chatMessageBody.getTemplateInfo());
            newChatMessageBody.setTemplateType(chatMessageBody.getTemplateType());
            newChatMessageBody.setExt(chatMessageBody.getExt());
            newChatMessageBody.setLayoutData(chatMessageBody.getLayoutData());
            newChatMessageBody.setLayoutType(chatMessageBody.getLayoutType());
            newChatMessageBody.setReadStatus(chatMessageBody.getReadStatus());
            newChatMessageBody.setRemindType(chatMessageBody.getRemindType());
            // Only this model's reference changes, so anything else still holding the old body
            // object keeps the plain template data.
            msg.setBody(newChatMessageBody);
        }
    }
}
