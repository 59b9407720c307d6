/*
 * Reads and writes session rows in the greenDAO SessionModelDao of the database that
 * DatabaseManager holds for one identifier, and reports the time, row count and success or failure
 * of each database call to MsgMonitor. Every query method first calls checkSortTime, which
 * rewrites the stored sortTime of all sessions from their sessionData until a version value saved
 * in KVStore says that step is done. replaceSessions calls query to find which incoming sessions
 * already exist, merges and updates those through updateUnLock, and inserts the rest through
 * replaceBatch. Most methods return null or false when DatabaseManager has no session for the
 * identifier.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;

import com.taobao.message.common.code.SessionCodeConverter;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.monitor.MsgKitTimeUtil;
import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.orm_common.model.SessionModel;
import com.taobao.message.orm_common.model.SessionModelDao;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.utils.SessionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

public class SessionDaoWrapper {
    private String TAG = "SessionDaoWrapper";
    /**
     * Picks the DatabaseManager instance on every call and is appended to both KVStore version
     * keys, so each identifier keeps its own database and migration state.
     */
    private String mIdentifier;
    /**
     * Row cap that query-style methods use when the caller passes SESSION_LIMIT as the limit.
     */
    public static final int LIMIT = 3000;
    /**
     * Sentinel for type and targetAccountType in query and querySessionUnreadNumber: when the
     * filter model holds -1, that column is not filtered.
     */
    public static final int SESSION_ALL = -1;
    /**
     * Limit sentinel: -2 becomes LIMIT (3000). A limit of 0 becomes 100, and any other value is
     * used as given.
     */
    public static final int SESSION_LIMIT = -2;
    //会话标签，star：星标会话；sticky：置顶会话
    public static final String SESSION_TAG_STAR = "star";
    public static final String SESSION_TAG_STICKY = "sticky";
    //判断数据库版本的key
    private String KEY_DATABASE_VERSION = "key_database_version_";
    //需要进行会话sortTime数据迁移的版本号，避免重复执行
    private int DATABASE_ADD_SORTTIME_VERSION = 3;

    public SessionDaoWrapper(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * Runs the sortTime migration at most until it succeeds once. It skips the work when either
     * the old-version key or the current-version key parses to a value of at least 3. Otherwise it
     * loads every session, recomputes sortTime, writes all rows back in one batch and then stores
     * the new version. Exceptions are only logged, so the calling query still runs on the data it
     * finds.
     */
    private void checkSortTime() {
        String versionKey = KVStore.getStringKV("key_database_old_version_" + mIdentifier);
        int oldVersion = ValueUtil.getInteger(versionKey);
        // Example: if both stored values parse to 2, neither check returns early and the migration
        // runs.
        if (oldVersion >= DATABASE_ADD_SORTTIME_VERSION) {
            return;
        }

        String versionStr = KVStore.getStringKV(KEY_DATABASE_VERSION + mIdentifier);
        int curVersion = ValueUtil.getInteger(versionStr);
        if (curVersion >= DATABASE_ADD_SORTTIME_VERSION) {
            return;
        }

        try {
            MessageLog.d(TAG, "check sort time, oldVersion", versionKey, " ,curVersion ", versionStr);
            List<SessionModel> results = null;
            // 查询全部会话
            results = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder()
                .list();

            // One scratch model is reused for every row. setSessionData overwrites its state each
            // time, and the sortTime it then reports is copied onto the stored row.
            SessionModel newModel = new SessionModel();
            boolean result = true;
            // With an empty table, result stays true, so the version is still recorded and the
            // full scan is not repeated.
            if (results != null && results.size() > 0) {
                for (SessionModel model : results) {
                    // 处理sortTime
                    newModel.setSessionData(model.getSessionData());
                    model.setSortTime(newModel.getSortTime());
                }
                result = replaceBatch(results, null);
            }
            // 更新数据库版本号，避免重复执行
            if (result) {
                // The stored value is above DATABASE_ADD_SORTTIME_VERSION, so the second check in
                // checkSortTime returns early from now on.
                KVStore.addStringKV(KEY_DATABASE_VERSION + mIdentifier, String.valueOf(7));
            }
            MessageLog.d(TAG, "check sort time ,query success: ");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "check sort time ,query error: ");
        }
    }

    /**
     * Writes all models with insertOrReplaceInTx in one transaction, so rows with an existing key
     * are overwritten and new keys are inserted. It returns false only when there is no database
     * session or the write throws. A null or empty list writes nothing and returns true.
     */
    private boolean replaceBatch(List<SessionModel> sessionModels, CallContext context) {
        boolean result = true;
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        MessageLog.d(TAG, " replaceBatch begin：");
        if (sessionModels != null && sessionModels.size() > 0) {
            try {
                MessageLog.d(TAG, " replaceBatch over：");
                long start = MsgKitTimeUtil.getCurrentTimeStamp();
                DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().insertOrReplaceInTx(sessionModels);
                long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
                Map<String,String> dimens = new HashMap<>();
                // Write statistics use the "type" dimension "2", and the query methods use "1", so
                // both kinds share the db_cost metric.
                dimens.put("type","2");
                Map<String,Double> values = new HashMap<>();
                values.put("timeCost",(double)timeCost);
                values.put("count",(double)sessionModels.size());
                MsgMonitor.commitStat("im","db_cost",dimens,values);
                MsgMonitor.commitSuccess("im","operate_db_exception_new","session_add");
            } catch (Exception e) {
                result = false;
                MessageLog.e(TAG, "replaceBatch exception", e.getMessage());
                MsgMonitor.commitFail("im","operate_db_exception_new","session_add","11",e.getMessage());
            }
        }
        return result;
    }

    /**
     * Updates existing rows by key with updateInTx and returns true on success. Unlike the other
     * methods it does not check for a missing database session, so in that case the resulting
     * exception is caught and reported as a failure, and the method returns false. Callers pass
     * only models that were loaded from or matched against the database.
     */
    private boolean updateUnLock(List<SessionModel> sessionModels) {
        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().updateInTx(sessionModels);
            MessageLog.d(TAG, " update success：", ":", sessionModels.toString());
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","2");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)sessionModels.size());
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_add");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", sessionModels.toString());
            MsgMonitor.commitFail("im","operate_db_exception_new","session_add","11",e.getMessage());
        }
        return false;
    }

    /**
     * Deletes the rows whose sessionId equals the argument with a single DELETE statement.
     * executeDeleteWithoutDetachingEntities leaves entities already loaded in the DAO's identity
     * scope in place. It returns true whether or not any row matched.
     */
    public boolean delete(String sessionId, CallContext context) {
        if (TextUtils.isEmpty(sessionId)) {
            MessageLog.e(TAG, "deleted error: sessionId is null");
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionId));
            // 构建删除语句并执行
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            MessageLog.d(TAG, " deleted success：", ":sessionId=", sessionId);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_delete");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "deleted exception", e.getMessage(), ":sessionId=", sessionId);
            MsgMonitor.commitFail("im","operate_db_exception_new","session_delete","11",e.getMessage());
        }
        return false;
    }

    /**
     * Builds an AND of filters from the fields of the template model, always keeps only rows with
     * status 0, and returns rows newest sortTime first under the computed limit. Example: limit
     * 20, sortTime 1700 and isForward false give at most 20 rows with sortTime below 1700. It
     * returns null for a null template or a missing database session. When the query throws, it
     * returns the empty list created at the start, so callers cannot tell a failure from no match.
     */
    public List<SessionModel> query(SessionModel sessionModel, int limit, long sortTime, boolean isForward, List<String> sessionCodeList, CallContext context){
        List<SessionModel> list = new ArrayList<>();
        if (sessionModel == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        checkSortTime();

        QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
        // A non-empty sessionId on the template takes precedence, and sessionCodeList is then
        // ignored.
        if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
        }else if(sessionCodeList != null && sessionCodeList.size() > 0){
            qb.where(SessionModelDao.Properties.SessionId.in(sessionCodeList));
        }

        if (!TextUtils.isEmpty(sessionModel.getMergeTag())) {
            qb.where(SessionModelDao.Properties.MergeTag.eq(sessionModel.getMergeTag()));
        }

        if (SESSION_ALL != sessionModel.getType()) {
            qb.where(SessionModelDao.Properties.Type.eq(sessionModel.getType()));
        }

        if (SESSION_ALL != sessionModel.getTargetAccountType()) {
            qb.where(SessionModelDao.Properties.TargetAccountType.eq(sessionModel.getTargetAccountType()));
        }

        if (!TextUtils.isEmpty(sessionModel.getTargetAccountId())) {
            qb.where(SessionModelDao.Properties.TargetAccountId.eq(sessionModel.getTargetAccountId()));
        }
        // 现在查询列表只查询正常会话，不需要查hide的会话
        qb.where(SessionModelDao.Properties.Status.eq(0));

        //sortTime 不支持升序 ，如果有数据的传入，需要根据上下拉动的方向确定时间戳的查询条件
        if(sortTime > 0){
            if(isForward){
                qb.where(SessionModelDao.Properties.SortTime.gt(sortTime));
            }else{
                qb.where(SessionModelDao.Properties.SortTime.lt(sortTime));
            }
        }

        // 按sortTime降序
        qb.orderDesc(SessionModelDao.Properties.SortTime);

        int realLimit = limit;
        if (limit == 0) {
            realLimit = 100;
        } else if (limit == SESSION_LIMIT) {
            realLimit = LIMIT;
        }

        qb.limit(realLimit);
        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            // Both timings are taken around this call, so the reported timeCost covers only the
            // SQL execution and not the building of the query.
            list = qb.list();
            MessageLog.d(TAG, "query success: ", sessionModel.toString(), " :size ", list != null ? list.size() : "0");
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","1");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)((list == null) ? 0 : list.size()));
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionModel.toString());
            MsgMonitor.commitFail("im","operate_db_exception_new","session_query","11",e.getMessage());
        }

        return list;
    }

    /**
     * Returns unread sessions for one mergeTag with a single raw SQL query. A row qualifies if its
     * sessionData text does not contain "nonReadNumber":"0", or if its localData contains a
     * nonReadNumber key whose value is not "0". A null mergeTag returns null, but an empty one is
     * queried as is.
     */
    public List<SessionModel> queryNonRead(String mergeTag, int limit, long sortTime, CallContext context){
        List<SessionModel> list = new ArrayList<>();
        if (mergeTag == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        checkSortTime();

        // Same limit mapping as query: 0 becomes 100 and SESSION_LIMIT becomes 3000.
        int realLimit = limit;
        if (limit == 0) {
            realLimit = 100;
        } else if (limit == SESSION_LIMIT) {
            realLimit = LIMIT;
        }

        // A negative cursor becomes Long.MAX_VALUE, which removes the upper bound. A sortTime of 0
        // is used as is, so only rows with sortTime below 0 qualify.
        long realSortTime = sortTime;
        if (sortTime < 0) {
            realSortTime = Long.MAX_VALUE;
        }
        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            // All arguments, including the limit and the cursor, are bound as strings in the order
            // the placeholders appear. The LIKE patterns match the stored text, so they depend on
            // the count being saved as the quoted string "0". Because updateLocalData sets
            // localData to null, and a NULL column matches neither LIKE test, that branch only
            // sees rows whose localData was set again afterwards.
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where "
                            + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<?"
                            + " and ("
                            + "(" + SessionModelDao.Properties.SessionData.columnName + " not like ?" + ")"
                            + " or "
                            + "(" + SessionModelDao.Properties.LocalData.columnName + " like ?"
                            + " and " + SessionModelDao.Properties.LocalData.columnName + " not like ?" + "))"
                            + " order by " + SessionModelDao.Properties.SortTime.columnName + " DESC"
                            + " limit ?"
                    ,"0",mergeTag,String.valueOf(realSortTime),
                    "%\"nonReadNumber\":\"0\"%", "%\"nonReadNumber\"%", "%\"nonReadNumber\":\"0\"%", String.valueOf(realLimit));
            MessageLog.d(TAG, "query success: ", mergeTag, " :size ", list != null ? list.size() : "0");
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","1");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)((list == null) ? 0 : list.size()));
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", mergeTag);
            MsgMonitor.commitFail("im","operate_db_exception_new","session_query","11",e.getMessage());
        }

        return list;
    }

    /**
     * Follows the same filter, paging and limit logic as query, and adds a restriction to sessions
     * of type 101 or 103. If the template also sets a type other than SESSION_ALL, both conditions
     * apply, so a template type outside 101 and 103 returns no rows.
     */
    public List<SessionModel> querySessionUnreadNumber(SessionModel sessionModel, int limit, long sortTime, boolean isForward, List<String> sessionCodeList, CallContext context){
        List<SessionModel> list = new ArrayList<>();
        if (sessionModel == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        checkSortTime();

        QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
        if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
            qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
        }else if(sessionCodeList != null && sessionCodeList.size() > 0){
            qb.where(SessionModelDao.Properties.SessionId.in(sessionCodeList));
        }

        if (!TextUtils.isEmpty(sessionModel.getMergeTag())) {
            qb.where(SessionModelDao.Properties.MergeTag.eq(sessionModel.getMergeTag()));
        }

        if (SESSION_ALL != sessionModel.getType()) {
            qb.where(SessionModelDao.Properties.Type.eq(sessionModel.getType()));
        }

        if (SESSION_ALL != sessionModel.getTargetAccountType()) {
            qb.where(SessionModelDao.Properties.TargetAccountType.eq(sessionModel.getTargetAccountType()));
        }

        if (!TextUtils.isEmpty(sessionModel.getTargetAccountId())) {
            qb.where(SessionModelDao.Properties.TargetAccountId.eq(sessionModel.getTargetAccountId()));
        }

        // 现在查询列表只查询正常会话，不需要查hide的会话
        qb.where(SessionModelDao.Properties.Status.eq(0));

        //只查询type为101或103的会话
        qb.whereOr(SessionModelDao.Properties.Type.eq(101), SessionModelDao.Properties.Type.eq(103));

        //sortTime 不支持升序 ，如果有数据的传入，需要根据上下拉动的方向确定时间戳的查询条件
        if(sortTime > 0){
            if(isForward){
                qb.where(SessionModelDao.Properties.SortTime.gt(sortTime));
            }else{
                qb.where(SessionModelDao.Properties.SortTime.lt(sortTime));
            }
        }

        // 按sortTime降序
        qb.orderDesc(SessionModelDao.Properties.SortTime);

        int realLimit = limit;
        if (limit == 0) {
            realLimit = 100;
        } else if (limit == SESSION_LIMIT) {
            realLimit = LIMIT;
        }

        qb.limit(realLimit);
        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            list = qb.list();
            MessageLog.d(TAG, "query success: ", sessionModel.toString(), " :size ", list != null ? list.size() : "0");
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","1");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)((list == null) ? 0 : list.size()));
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", sessionModel.toString());
            MsgMonitor.commitFail("im","operate_db_exception_new","session_query","11",e.getMessage());
        }

        return list;
    }

    /**
     * Returns sessions for one mergeTag whose sessionData text contains sessionTag anywhere,
     * newest first, with the same cursor and limit rules as queryNonRead. Example: sessionTag
     * "star" with sortTime -1 and limit 0 returns up to 100 rows whose sessionData contains
     * "star", with no time bound.
     */
    public List<SessionModel> queryStaredSession(String mergeTag, int limit, long sortTime, CallContext context,String sessionTag){
        List<SessionModel> list = new ArrayList<>();
        if (mergeTag == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        checkSortTime();

        int realLimit = limit;
        if (limit == 0) {
            realLimit = 100;
        } else if (limit == SESSION_LIMIT) {
            realLimit = LIMIT;
        }

        long realSortTime = sortTime;
        if (sortTime < 0) {
            realSortTime = Long.MAX_VALUE;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where "
                            + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<?"
                            + " and "
                            + SessionModelDao.Properties.SessionData.columnName + " like ?"
                            + " order by " + SessionModelDao.Properties.SortTime.columnName + " DESC"
                            + " limit ?"
                    ,"0",mergeTag,String.valueOf(realSortTime), "%" + sessionTag + "%", String.valueOf(realLimit));
            MessageLog.d(TAG, "query success: ", mergeTag, " :size ", list != null ? list.size() : "0");
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            MessageLog.e(TAG, "queryNonRead success: time = ", timeCost);
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","1");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)((list == null) ? 0 : list.size()));
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", mergeTag);
            MsgMonitor.commitFail("im","operate_db_exception_new","session_query","11",e.getMessage());
        }

        return list;
    }

    /**
     * Like queryStaredSession, but it matches the sessionTag column instead of sessionData. The
     * SQL has no LIMIT clause, so every matching row below the cursor is returned regardless of
     * the limit argument.
     */
    public List<SessionModel> queryTagsSession(String mergeTag, int limit, long sortTime, CallContext context,String tag){
        List<SessionModel> list = new ArrayList<>();
        if (mergeTag == null) {
            MessageLog.e(TAG, "query error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        checkSortTime();

        long realSortTime = sortTime;
        if (sortTime < 0) {
            realSortTime = Long.MAX_VALUE;
        }

        try {
            long start = MsgKitTimeUtil.getCurrentTimeStamp();
            list = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryRaw(
                    " where "
                            + SessionModelDao.Properties.Status.columnName + "=? and "
                            + SessionModelDao.Properties.MergeTag.columnName + "=? and "
                            + SessionModelDao.Properties.SortTime.columnName + "<?"
                            + " and "
                            + SessionModelDao.Properties.SessionTag.columnName + " like ?"
                            + " order by " + SessionModelDao.Properties.SortTime.columnName + " DESC"
                    ,"0",mergeTag,String.valueOf(realSortTime), "%" + tag + "%");
            MessageLog.d(TAG, "query success: ", mergeTag, " :size ", list != null ? list.size() : "0");
            long timeCost = MsgKitTimeUtil.getCurrentTimeStamp() - start;
            MessageLog.e(TAG, "queryNonRead success: time = ", timeCost);
            Map<String,String> dimens = new HashMap<>();
            dimens.put("type","1");
            Map<String,Double> values = new HashMap<>();
            values.put("timeCost",(double)timeCost);
            values.put("count",(double)((list == null) ? 0 : list.size()));
            MsgMonitor.commitStat("im","db_cost",dimens,values);
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_query");
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", mergeTag);
            MsgMonitor.commitFail("im","operate_db_exception_new","session_query","11",e.getMessage());
        }

        return list;
    }

    /**
     * Saves incoming sessions. Sessions already stored are merged with the stored row through
     * SessionUtils.sessionMerge and updated, and sessions not yet stored are inserted. The
     * returned list holds the merged rows if the update succeeded, and the new rows only if both
     * steps succeeded. Example: with three incoming sessions of which one exists, one row is
     * merged and updated and two are inserted. If the update fails, the insert still runs, but the
     * returned list is empty.
     */
    public List<SessionModel> replaceSessions(List<SessionModel> sessionModels, boolean syncAll, CallContext context) {
        if (sessionModels == null || sessionModels.isEmpty()) {
            return null;
        }

        List<SessionModel> replaceModels = new ArrayList<>();
        List<SessionModel> updateModels = new ArrayList<>();
        List<String> sessionIdList = new ArrayList<>();

        // The lookup ids are derived from each model's sessionCode, while the map below is keyed
        // by the stored row's sessionId and read with the incoming model's getSessionId, so both
        // must produce the same id for a match.
        for (SessionModel model : sessionModels) {
            String sessionId = SessionCodeConverter.getSessionId(model.getSessionCode());
            if (sessionId != null && sessionId.length() > 0) {
                sessionIdList.add(sessionId);
            }
        }

        Map<String, SessionModel> queryModelsMap = new HashMap<>();
        // SESSION_LIMIT caps the lookup at 3000 rows, and a sortTime of -1 adds no time bound. The
        // query also keeps only rows with status 0, so a stored session with another status is
        // treated as missing and is written through insertOrReplace.
        List<SessionModel> queryModels = query(new SessionModel(), SESSION_LIMIT, -1, false, sessionIdList, context);
        if (queryModels != null && queryModels.size() > 0) {
            for (SessionModel queryModel : queryModels) {
                queryModelsMap.put(queryModel.getSessionId(), queryModel);
            }
        }

        // Incoming models that share a sessionId are each merged against the same stored row, and
        // each merge result is added to the update list.
        for (SessionModel model : sessionModels) {
            SessionModel queryModel = queryModelsMap.get(model.getSessionId());
            if (queryModel == null) { //db中不存在，直接存
                replaceModels.add(model);
            } else {
                SessionModel updateModel = SessionUtils.sessionMerge(queryModel, model);
                updateModels.add(updateModel);
            }
        }

        List<SessionModel> resultModels = new ArrayList<>();
        boolean result = true;
        if (!updateModels.isEmpty()) {
            result = updateUnLock(updateModels); //更新需要merge的会话
        }

        if (result) {
            resultModels.addAll(updateModels);
        }

        if (!replaceModels.isEmpty()) {
            // 更新失败时仍然写入新会话
            result = result & replaceBatch(replaceModels, context);
        }

        if (result) {
            resultModels.addAll(replaceModels);
        }

        return resultModels;
    }

    /**
     * Loads the stored rows with the model's sessionId, copies the model's getStoreSenseableMap
     * onto each one with restoreSenseableData, and writes them back through updateUnLock. It
     * returns false when no row exists, so it never inserts. Exceptions thrown while loading are
     * swallowed and also give false.
     */
    public boolean update(SessionModel sessionModel, CallContext context) {
        if (sessionModel == null) {
            MessageLog.e(TAG, "update error: sessionModel is null");
            return false;
        }

        if (TextUtils.isEmpty(sessionModel.getSessionId())) {
            MessageLog.e(TAG, "update error:", "sessionId is null;");
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if (!TextUtils.isEmpty(sessionModel.getSessionId())) {
                qb.where(SessionModelDao.Properties.SessionId.eq(sessionModel.getSessionId()));
            }

            List<SessionModel> sessionList = qb.list();
            if (sessionList.size() > 0) {
                for (SessionModel model : sessionList) {
                    model.restoreSenseableData(sessionModel.getStoreSenseableMap());
                }
                return updateUnLock(sessionList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sets localData to null on every stored session and writes all of them back. This affects the
     * second branch of queryNonRead. An empty table returns false, the same result as a failure.
     */
    public boolean updateLocalData(CallContext context){
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            List<SessionModel> sessionList = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder()
                    .list();
            if (sessionList != null && sessionList.size() > 0) {
                for (SessionModel model : sessionList) {
                    model.setLocalData(null);
                }
                return updateUnLock(sessionList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Deletes all rows whose sessionId is in the list with one DELETE ... IN statement, and
     * returns true even when none matched. A null or empty list is rejected before the database is
     * touched.
     */
    public boolean delete(List<String> sessionIdList, CallContext context){
        if (sessionIdList == null || sessionIdList.size() == 0) {
            MessageLog.e(TAG, "delete error, sessionIds is empty;");
            return false;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if (sessionIdList.size() > 0) {
                qb.where(SessionModelDao.Properties.SessionId.in(sessionIdList));
            }
            // 构建删除语句并执行
            qb.buildDelete().executeDeleteWithoutDetachingEntities();
            MessageLog.d(TAG, " delete success：", ":sessionIds=", sessionIdList.size());
            MsgMonitor.commitSuccess("im","operate_db_exception_new","session_delete");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "delete exception", e.getMessage(), ":sessionIds=", sessionIdList.size());
            MsgMonitor.commitFail("im","operate_db_exception_new","session_delete","11",e.getMessage());
        }
        return false;
    }

    /**
     * Batch form of update. It collects the non-empty sessionIds, loads the stored rows for them,
     * and applies to each stored row the map of every input model with an equal sessionId, in list
     * order. It returns the updated stored rows. Input ids with no stored row are left out. It
     * returns null when no usable id exists, no row matches, the update fails or loading throws.
     */
    public List<SessionModel> update(List<SessionModel> sessionModelList, CallContext context){

        if (sessionModelList == null) {
            MessageLog.e(TAG, "update error: sessionModel is null");
            return null;
        }

        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        List<String> sessionIdList = new ArrayList<>();

        for(SessionModel model : sessionModelList){
            if(model != null && !TextUtils.isEmpty(model.getSessionId())){
                sessionIdList.add(model.getSessionId());
            }
        }

        try {
            QueryBuilder<SessionModel> qb = DatabaseManager.getInstance(mIdentifier).getSession().getSessionModelDao().queryBuilder();
            if (!sessionIdList.isEmpty()) {
                qb.where(SessionModelDao.Properties.SessionId.in(sessionIdList));
            }else{
                MessageLog.e(TAG, "update error: sessionIdList is empty!");
                return null;
            }
            List<SessionModel> sessionList = qb.list();
            if (sessionList.size() > 0) {
                for (SessionModel model : sessionList) {
                    // Each stored row is compared with the whole input list. Null input models are
                    // skipped, and duplicates of the same id are all applied.
                    for(SessionModel sessionModel : sessionModelList){
                        if(sessionModel != null && !TextUtils.isEmpty(model.getSessionId())){
                            if(TextUtils.equals(model.getSessionId(),sessionModel.getSessionId())){
                                model.restoreSenseableData(sessionModel.getStoreSenseableMap());
                            }
                        }
                    }
                }
                if(updateUnLock(sessionList)){
                    return sessionList;
                } else{
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
