/*
 * Wraps greenDAO's MixInboxModelDao for one database, chosen by the identifier given to the
 * constructor, and offers insert, batch insert, batch insert-or-replace, delete and query
 * operations. Each method first looks up the session through
 * DatabaseManager.getInstance(mIdentifier). If there is no session, it returns false, or null for
 * query. Otherwise it runs a single DAO call inside a try block. Exceptions never reach the
 * caller: they are logged, reported through MsgMonitor.commitFail under "operate_db_exception",
 * and turned into false, or into an empty list for query.
 */
package com.taobao.message.ripple.db.dao;

import android.text.TextUtils;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.MixInboxModel;
import com.taobao.message.orm_common.model.MixInboxModelDao;
import com.taobao.message.ripple.db.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class MixInboxDaoWrapper {

    private String TAG = "ripple_sdk:MixInboxDaoWrapper";
    /**
     * Selects which DatabaseManager instance, and so which session, every operation uses. It is
     * set once at construction.
     */
    private String mIdentifier;

    public MixInboxDaoWrapper(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * add
     * @param mixInboxModel
     */
    public boolean add(MixInboxModel mixInboxModel, CallContext callContext){
        //check
        StringBuffer checkMsg = new StringBuffer();
        // A null model is rejected before getKey is called, so the key check below cannot throw on
        // it.
        if (mixInboxModel == null) {
            MessageLog.e(TAG, "add error: mixInboxModel is null");
            return false;
        }
        // The key is the only field checked. A null or empty key is recorded, and the model is
        // refused without touching the database.
        if (TextUtils.isEmpty(mixInboxModel.getKey())) {
            checkMsg.append("nodeId is null;");
        }

        if (checkMsg.length() > 0) {
            MessageLog.e(TAG, "add error:",checkMsg.toString());
            return false;
        }

        // With no open session nothing is written and false is returned, and no monitor event is
        // sent for this case.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            long result = DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().insert(mixInboxModel);
            // insert returns the new row id. The code treats -1 as a failed insert and returns
            // false without a monitor event.
            if (result == -1) {
                MessageLog.e(TAG, " add fail：",result+"",":", mixInboxModel.toString());
                return false;
            }
            MessageLog.d(TAG, " add result：",result,":",mixInboxModel.toString());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "add exception", e.getMessage(), ":" ,mixInboxModel.toString());
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return false;
        }
    }

    /**
     * add
     * @param mixInboxModels
     */
    public boolean addBatch(List<MixInboxModel> mixInboxModels, CallContext callContext) {
        MessageLog.d(TAG," addBatch begin：");
        // A null list is rejected, but an empty list still goes on to insertInTx and returns true.
        if (mixInboxModels == null) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // insertInTx writes all models in one transaction, so an exception on any row means
            // none of the batch is kept.
            DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().insertInTx(mixInboxModels);
            MessageLog.d(TAG," addBatch over：");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "addbatch exception", e.getMessage());
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return false;
        }

    }
    /**
     * delete all
     */
    public boolean deleteAll(CallContext callContext) {
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // Builds a DELETE with no where clause, so every row of the table is removed. The
            // "WithoutDetaching" variant leaves entities already held in the DAO's identity scope
            // attached.
            DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            e.printStackTrace();
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * 根据sessionId 删除
     * @param sessionIds
     * @return
     */
    public boolean deleteBySessionId(List<String> sessionIds) {

        MessageLog.d(TAG," replaceBatch begin：");
        // A null or empty id list returns false, unlike addBatch, which accepts an empty list.
        if (sessionIds == null || sessionIds.size() == 0) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            QueryBuilder<MixInboxModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().queryBuilder();
            // Session ids are matched against the Key column, the same value add requires to be
            // non-empty.
            queryBuilder.where(MixInboxModelDao.Properties.Key.in(sessionIds));
            // Matching rows are loaded first and then deleted as entities in one transaction. When
            // nothing matches, no delete runs and the method still returns true.
            List<MixInboxModel> list = queryBuilder.list();
            if(list != null && list.size() > 0) {
                MessageLog.d(TAG," deleteBySessionId size："+list.size());
                DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().deleteInTx(list);
            }
            MessageLog.d(TAG," deleteBySessionId over：");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "deleteBySessionId exception",e.getMessage());
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return false;
        }
    }

    /**
     * 根据key查询：参数对象有key时按该key查询，否则按orderByList中的key批量查询
     * @param paramMixInboxModel 查询对象
     * @param limit 0 means 100, negative means no limit
     * @param orderByList keys to match when the query object has no key
     * @param callContext
     * @return 查询结果List
     */
    public List<MixInboxModel> query(MixInboxModel paramMixInboxModel, int limit, List<String> orderByList, CallContext callContext) {
        // Starts as an empty list so the catch block has something to return. A failed query gives
        // an empty list, while a null model or a missing session gives null.
        List<MixInboxModel> mixInboxModels = new ArrayList<MixInboxModel>();

        StringBuffer checkMsg = new StringBuffer();
        if (paramMixInboxModel == null) {
            MessageLog.e(TAG, "query error: mixInboxModel is null");
            return null;
        }

        if (checkMsg.length() > 0) {
            MessageLog.e(TAG, "query error:",checkMsg.toString());
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }
        QueryBuilder<MixInboxModel> queryBuilder = null;
        queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().queryBuilder();

        // A non-empty key takes priority: orderByList is then ignored and at most the rows with
        // that one key are matched.
        if (!TextUtils.isEmpty(paramMixInboxModel.getKey())) {//根据key单条查询
            queryBuilder.where(MixInboxModelDao.Properties.Key.eq(paramMixInboxModel.getKey()));
        }else if (orderByList != null && orderByList.size() > 0) {//根据key批量查询
            // With neither a key nor a non-empty list, no where clause is added, so the query
            // spans the whole table, bounded only by limit.
            queryBuilder.where(MixInboxModelDao.Properties.Key.in(orderByList));

        }

        // Limit 0 becomes 100, and any negative limit leaves the query unbounded. For example,
        // limit 0 returns at most 100 rows, limit 5 at most 5, and limit -1 skips both branches
        // and returns every matching row.
        if(limit == 0){
            limit = 100;
        }

        if (limit > 0) {
            queryBuilder.limit(limit);
        }
        try {
            // No order is set on the builder, so rows come back in SQLite's order, not in the
            // order of orderByList.
            mixInboxModels = queryBuilder.list();
            MessageLog.d(TAG, "query success: ",":",paramMixInboxModel.toString());
            return mixInboxModels;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ",e.getMessage(),":",paramMixInboxModel.toString());
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return mixInboxModels;
        }
    }

    /**
     * 如果key存在则update
     * @param mixInboxModels
     * @param callContext
     * @return
     */
    public boolean replaceBatch(List<MixInboxModel> mixInboxModels, CallContext callContext) {
        MessageLog.d(TAG," replaceBatch begin：");
        // A null list is rejected; an empty list passes through and returns true.
        if (mixInboxModels == null ) {
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        try {
            // insertOrReplaceInTx writes every model in one transaction. A row that conflicts with
            // an existing one replaces it whole rather than merging fields.
            DatabaseManager.getInstance(mIdentifier).getSession().getMixInboxModelDao().insertOrReplaceInTx(mixInboxModels);
            MessageLog.d(TAG," replaceBatch over：");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "replaceBatch exception",e.getMessage());
            MsgMonitor.commitFail("im","operate_db_exception","11",e.getMessage());
            return false;
        }
    }
}
