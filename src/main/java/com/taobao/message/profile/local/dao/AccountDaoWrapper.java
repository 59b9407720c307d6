/*
 * Wraps the greenDAO AccountModelDao of one database, selected by the identifier given to the
 * constructor, with insert, batch insert, replace, query, update and delete operations on
 * AccountModel rows. Each method looks up the session through
 * DatabaseManager.getInstance(mIdentifier) on every call and returns false or null when that
 * session is null, so no session is held here between calls. Exceptions raised by the DAO calls
 * inside the try blocks are logged and reported as false or null. The CallContext parameter is
 * accepted by each method but not read in this class.
 */
package com.taobao.message.profile.local.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.orm_common.model.AccountModel;
import com.taobao.message.orm_common.model.AccountModelDao;
import com.taobao.message.ripple.db.DatabaseManager;
import com.taobao.message.ripple.udm.condition.Condition;
import com.taobao.message.ripple.udm.condition.ConditionBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountDaoWrapper {

    private String TAG = "AccountDaoWrapper";

    /**
     * Key handed to DatabaseManager.getInstance to pick the database every method works on; it is
     * set once in the constructor.
     */
    private String mIdentifier;

    public AccountDaoWrapper(String identifier) {
        mIdentifier = identifier;
    }

    /**
     * 插入一条account数据
     *
     * @param accountModel accountModel.getAccountId() 不能为空
     */
    public boolean add(AccountModel accountModel, CallContext callContext) {
        // Collects validation messages so they are logged as one line; here only the accountId
        // check writes to it.
        StringBuffer logError = new StringBuffer();
        if (accountModel == null) {
            MessageLog.e(TAG, "add error: accountModel is null");
            return false;
        }
        if (TextUtils.isEmpty(accountModel.getAccountId())) {
            logError.append("accountId is null;");
        }
        if (logError.length() > 0) {
            MessageLog.e(TAG, "add error:", logError.toString());
            return false;
        }
        // A null session makes the method return false without touching the DAO.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            // insert adds one row and returns its row id, and -1 is treated as failure; an
            // exception is caught below and also yields false.
            long rowid = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().insert(accountModel);
            if (rowid == -1) {
                MessageLog.e(TAG, " add fail：", rowid + "", ":", accountModel.toString());
                return false;
            } else {
                MessageLog.d(TAG, " add result：", rowid, ":", accountModel.toString());
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageLog.e(TAG, "add exception", ex.getMessage(), ":", accountModel.toString());
        }
        return false;
    }

    public boolean addBatch(List<AccountModel> accountModelList, CallContext callContext) {
        // The session check comes before the list check, so without a session even an empty list
        // returns false.
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        MessageLog.d(TAG, " addBatch begin：");
        // A null or empty list is not an error here: nothing is written and true is returned.
        if (accountModelList != null && accountModelList.size() > 0) {
            try {
                MessageLog.d(TAG, " addBatch over：");
                // insertInTx writes the whole list in one transaction, so an exception leaves none
                // of the rows inserted and the method returns false.
                DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().insertInTx(accountModelList);
            } catch (Exception ex) {
                MessageLog.e(TAG, "addbatch exception", ex.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * 根据accountId删除
     */
    public boolean delete(String accountId, CallContext callContext) {
        // A null or empty id is rejected before any database work.
        if (TextUtils.isEmpty(accountId)) {
            MessageLog.e(TAG, "deleted error: accountId is null");
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();
            queryBuilder.where(AccountModelDao.Properties.AccountId.eq(accountId));
            // Deletes every row whose accountId equals the argument in one statement;
            // executeDeleteWithoutDetachingEntities leaves entities already loaded into the DAO's
            // identity scope in place. Zero matching rows still counts as success.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            MessageLog.d(TAG, " deleted success：", ":accountId=", accountId);
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageLog.e(TAG, "deleted exception", ex.getMessage(), ":accountId=", accountId);
            return false;
        }
        return true;
    }


    /**
     * 根据传进来的accountModel对象，设置条件查询
     * 所有条件都是全匹配的条件
     *
     * @param accountModel model作为条件
     */
    public List<AccountModel> query(AccountModel accountModel, int pageSize, List<String> accountIds, CallContext callContext) {
        // Returns null for a null model, a missing session, or when the query throws.
        List<AccountModel> resultList = new ArrayList<AccountModel>();
        StringBuffer logError = new StringBuffer();
        if (accountModel == null) {
            MessageLog.e(TAG, "query error: accountModel is null");
            return null;
        }
        if (logError.length() > 0) {
            MessageLog.e(TAG, "query error:", logError.toString());
            return null;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();
        // An accountId on the model wins over the accountIds list: the list is used only when the
        // model's id is empty, and an empty or null list adds no id filter, so any row can match.
        if (!TextUtils.isEmpty(accountModel.getAccountId())) {
            queryBuilder.where(AccountModelDao.Properties.AccountId.eq(accountModel.getAccountId()));
        } else {
            if (accountIds != null && accountIds.size() > 0) {
                queryBuilder.where(AccountModelDao.Properties.AccountId.in(accountIds));
            }
        }

        // A negative accountType means no type filter, while zero and above must match exactly;
        // filters added by repeated where calls are combined with AND.
        if (accountModel.getAccountType() >= 0) {
            queryBuilder.where(AccountModelDao.Properties.AccountType.eq(accountModel.getAccountType()));
        }

        // A pageSize of 0 becomes 100, a positive value is used as is, and a negative value leaves
        // the query without a limit: 0 returns at most 100 rows, 20 at most 20, and -1 every
        // matching row.
        if (pageSize == 0) {
            pageSize = 100;
        }
        if (pageSize > 0) {
            queryBuilder.limit(pageSize);
        }

        try {
            // No matching row gives an empty list here, not null.
            resultList = queryBuilder.list();
            MessageLog.e(TAG, "query success: ", ":", accountModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage(), ":", accountModel.toString());
            return null;
        }
        return resultList;
    }

    /**
     * Reads every row of the table with no filter or limit; returns null when there is no session
     * or when list() throws, and an empty list for an empty table.
     */
    public List<AccountModel> queryAll(CallContext callContext) {
        MessageLog.i(TAG, "query all");
        // Stays null until list() succeeds, so the exception path returns null.
        List<AccountModel> resultList = null;
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();

        try {
            resultList = queryBuilder.list();
            MessageLog.i(TAG, "query all success: " + (resultList != null ? resultList.size() : 0));
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "queryAll error: ", e.getMessage());
        }
        return resultList;
    }


    /**
     * Unlike query, any pageSize of zero or below becomes 100, so a limit is always applied: both
     * -5 and 0 give at most 100 rows.
     */
    public List<AccountModel> queryByCondition(@NonNull Condition condition, int pageSize, CallContext callContext) {
        MessageLog.d(TAG, "query by condition:" + condition.toString());
        List<AccountModel> resultList = null;
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return null;
        }

        QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();

        // The condition is handed to ConditionBuilder.build together with the builder, outside the
        // try block and before the limit is set.
        ConditionBuilder.build(queryBuilder, condition);

        if (pageSize <= 0) {
            pageSize = 100;
        }
        queryBuilder.limit(pageSize);

        try {
            resultList = queryBuilder.list();

            MessageLog.d(TAG, "query by condition success: " + (resultList != null ? resultList.size() : 0));
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "query error: ", e.getMessage());
        }
        return resultList;
    }

    /**
     * insertOrReplaceInTx writes the whole list in one transaction, replacing rows that share a
     * primary key; a null or empty list writes nothing and returns true.
     */
    public boolean replaceBatch(List<AccountModel> accountModelList, CallContext callContext) {
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }
        MessageLog.i(TAG, " replaceBatch begin：");
        if (accountModelList != null && accountModelList.size() > 0) {
            try {
                MessageLog.d(TAG, " replaceBatch over：");
                DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().insertOrReplaceInTx(accountModelList);
            } catch (Exception ex) {
                MessageLog.e(TAG, "replaceBatch exception", ex.getMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * @param accountModel 根据accountId查询到记录后更新
     */
    public boolean update(AccountModel accountModel, CallContext callContext) {
        // Needs a non-empty accountId, because the stored rows are found by it rather than by
        // primary key.
        StringBuffer logError = new StringBuffer();
        if (accountModel == null) {
            MessageLog.e(TAG, "update error: accountModel is null");
            return false;
        }
        if (TextUtils.isEmpty(accountModel.getAccountId())) {
            logError.append("accountId is null;");
        }
        if (logError.length() > 0) {
            MessageLog.e(TAG, "update error:", logError.toString());
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            // Loads every stored row with the model's accountId and copies the model's data onto
            // each through restoreSenseableData with getStoreSenseableMap, then writes them in one
            // updateInTx. The argument itself is never written, so it needs no primary key; when
            // no row matches, nothing changes and false is returned.
            QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();
            if (!TextUtils.isEmpty(accountModel.getAccountId())) {
                queryBuilder.where(AccountModelDao.Properties.AccountId.eq(accountModel.getAccountId()));
            }

            List<AccountModel> resultList = queryBuilder.list();
            if (resultList.size() > 0) {
                for (AccountModel accountResult : resultList) {
                    accountResult.restoreSenseableData(accountModel.getStoreSenseableMap());
                }
                DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().updateInTx(resultList);
                MessageLog.d(TAG, " update success：", ":", accountModel.toString());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", accountModel.toString());
        }
        return false;
    }

    /**
     * 直接按主键更新之前query到的对象
     *
     * @param accountModel 外部query到的对象，主键不能为空
     */
    public boolean updateAfterQuery(AccountModel accountModel, CallContext callContext) {
        // Unlike update, this writes the given object directly by its primary key, so it must be a
        // row loaded earlier with a non-null id, and its column values replace the stored ones.
        if (accountModel == null) {
            MessageLog.e(TAG, "update error: sessionModel is null");
            return false;
        }
        if (accountModel.getId() == null) {
            MessageLog.e(TAG, "update error: sessionModel PrimaryKey is null");
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().update(accountModel);
            MessageLog.d(TAG, " update success：", ":", accountModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", accountModel.toString());
            return false;
        }
        return true;
    }

    /**
     * 根据accountId列表删除
     */
    public boolean delete(List<String> accountIds, CallContext callContext) {
        StringBuffer logError = new StringBuffer();
        // A null or empty list is a failure here, unlike addBatch and replaceBatch, which return
        // true for an empty list.
        if (accountIds == null || accountIds.size() == 0) {
            logError.append("delete error, accountIds is empty;");
            MessageLog.e(TAG, logError.toString());
            return false;
        }
        if (logError.length() > 0) {
            MessageLog.e(TAG, "delete error:", logError.toString());
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        try {
            QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();
            if (accountIds.size() > 0) {
                queryBuilder.where(AccountModelDao.Properties.AccountId.in(accountIds));
            }
            // One delete statement removes every row whose accountId is in the list; ids without a
            // row are ignored and the result is still true.
            queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
            MessageLog.d(TAG, " delete success：", ":accountIds=", accountIds.size());
        } catch (Exception ex) {
            ex.printStackTrace();
            MessageLog.e(TAG, "delete exception", ex.getMessage(), ":accountIds=", accountIds.size());
            return false;
        }
        return true;
    }

    /**
     * 批量更新account
     */
    public boolean update(List<AccountModel> accountModelList, CallContext callContext) {
        StringBuffer logError = new StringBuffer();
        // A null list fails here, and an empty list fails further down once no ids are collected.
        if (accountModelList == null) {
            MessageLog.e(TAG, "update error: accountModel is null");
            return false;
        }
        if (logError.length() > 0) {
            MessageLog.e(TAG, "update error:", logError.toString());
            return false;
        }
        if (DatabaseManager.getInstance(mIdentifier).getSession() == null) {
            return false;
        }

        // Ids come only from non-null models with a non-empty accountId; null entries and models
        // without an id are skipped, and if none remain the method returns false without querying.
        List<String> accountIdList = new ArrayList<>();
        for (AccountModel accountModel : accountModelList) {
            if (accountModel != null && !TextUtils.isEmpty(accountModel.getAccountId())) {
                accountIdList.add(accountModel.getAccountId());
            }
        }

        try {
            QueryBuilder<AccountModel> queryBuilder = DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().queryBuilder();
            if (!accountIdList.isEmpty()) {
                queryBuilder.where(AccountModelDao.Properties.AccountId.in(accountIdList));
            } else {
                MessageLog.e(TAG, "update error: accountIdList is empty!");
                return false;
            }

            List<AccountModel> resultList = queryBuilder.list();
            if (resultList.size() > 0) {
                // Each stored row is compared with every input model by accountId, so the work
                // grows with rows times inputs, and input models sharing an id are all applied in
                // list order. Example: inputs A1, B, A2 for ids A and B give A's row the data of
                // A1 and then A2, and B's row the data of B.
                for (AccountModel accountResult : resultList) {
                    for (AccountModel accountModel : accountModelList) {
                        if (accountModel != null && !TextUtils.isEmpty(accountResult.getAccountId()) && TextUtils.equals(accountResult.getAccountId(), accountModel.getAccountId())) {
                            accountResult.restoreSenseableData(accountModel.getStoreSenseableMap());
                        }
                    }
                }

                // All loaded rows are written in one transaction; if no stored row had any of the
                // ids, the method falls through and returns false.
                DatabaseManager.getInstance(mIdentifier).getSession().getAccountModelDao().updateInTx(resultList);
                MessageLog.d(TAG, " update success：", ":", accountModelList.toString());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e(TAG, "update exception", e.getMessage(), ":", accountModelList.toString());
        }
        return false;
    }

}
