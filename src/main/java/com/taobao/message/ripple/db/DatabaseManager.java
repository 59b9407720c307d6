/*
 * Keeps one manager per identifier, and each manager owns a lazily opened, write-ahead-logged
 * database plus the greenDAO sessions built on it. The common SQLite operations go through this
 * one access point. Each public operation delegates to a private Inner method, which first calls
 * getDb to reopen the connection if it was closed, and most of these methods time the work for
 * DBPerformanceMonitor. When an Inner method throws SQLiteException, the wrapper sends a shortened
 * description of the call to MsgMonitor and rethrows the exception unchanged. Batch operations run
 * inside one non-exclusive transaction, so a failure rolls back the whole batch.
 */
package com.taobao.message.ripple.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.fastjson.JSON;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.DaoMaster;
import com.taobao.message.orm_common.model.DaoSession;
import com.taobao.message.ripple.RippleManager;
import com.taobao.message.ripple.constant.RippleMonitorConstants;
import com.taobao.message.ripple.db.dbmonitor.DBPerformanceMonitor;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.AbstractDaoSession;

import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseManager {

    private String TAG = "ripple_sdk:DatabaseManager";

    /**
     * These fields are volatile so that callers reading them without the lock see the connection
     * and session that getDb swaps in under its lock.
     */
    private volatile SQLiteOpenHelper mDatabaseHelper;
    private volatile SQLiteDatabase mDb;
    private volatile DaoSession daoSession;

    /**
     * getDb's listener fills this map with extra sessions keyed by name, and the keyed getSession
     * reads from it.
     */
    private volatile ConcurrentHashMap<String, AbstractDaoSession> daoSessionMap = new ConcurrentHashMap<>();

    /**
     * Holds one manager per identifier for the whole process. getInstance adds entries, and no
     * method in this class removes them.
     */
    private static Map<String, DatabaseManager> mDatabaseManagerMap = new ConcurrentHashMap<>();
    private volatile String mIdentifier = "";

    private DatabaseManager(String identifier) {
        this.mIdentifier = identifier;
        // Because the database opens here, its creation or upgrade runs during the first
        // getInstance call for this identifier.
        mDatabaseHelper = new DatabaseHelper(Env.getApplication(), RippleManager.getRippleDatabaseChangedListener(), mIdentifier);
        mDb = getDb();
        initBackgroundTask();
    }

    private void initBackgroundTask() {
    }

    public static DatabaseManager getInstance(String identifier) {
        DatabaseManager databaseManager = mDatabaseManagerMap.get(identifier);
        if (databaseManager == null) {
            // The unlocked get serves the common case. The second get under the class lock ensures
            // that two threads racing on a new identifier build only one manager and open the file
            // only once.
            synchronized (DatabaseManager.class) {
                databaseManager = mDatabaseManagerMap.get(identifier);
                if (databaseManager == null) {
                    databaseManager = new DatabaseManager(identifier);
                    mDatabaseManagerMap.put(identifier, databaseManager);
                }
            }
        }
        return databaseManager;
    }

    /**
     * Synchronized so that concurrent callers never open the file twice or build two sessions.
     * While the cached connection is open, it is returned as is. Otherwise getWritableDatabase
     * runs onCreate or onUpgrade as needed, write-ahead logging is turned on, a fresh DaoSession
     * is built, and the listener may add more sessions to daoSessionMap. Any exception is reported
     * as a failed amp_create_db_state and returns null, so every caller must handle a null
     * database.
     */
    public synchronized SQLiteDatabase getDb() {
        try {
            MessageLog.d(TAG, "getDb");
            // The helper is rebuilt if missing, with the same identifier and so the same file
            // name.
            if (mDatabaseHelper == null) {
                mDatabaseHelper = new DatabaseHelper(Env.getApplication(), RippleManager.getRippleDatabaseChangedListener(), mIdentifier);
            }
            if (mDb == null || !mDb.isOpen()) {
                mDb = mDatabaseHelper.getWritableDatabase();
                mDb.enableWriteAheadLogging();
                DaoMaster daoMaster = new DaoMaster(mDb);
                // A new session is built on every reopen because the DAOs inside a DaoSession are
                // bound to the connection given to DaoMaster.
                daoSession = daoMaster.newSession();
                if (RippleManager.getRippleDatabaseChangedListener() != null) {
                    RippleManager.getRippleDatabaseChangedListener().daoSessionPlugin(daoSessionMap, mDb);
                }
                MessageLog.e(TAG, "mDb=" + mDb + " isopen: " + (mDb == null ? "null" : mDb.isOpen()) + " identifier: " + mIdentifier);
                MsgMonitor.commitSuccess("im", "amp_create_db_state");
            }
            return mDb;
        } catch (Exception e) {
            MessageLog.e(TAG, "getDb Exception:", e);
            MsgMonitor.commitFail("im",
                    "amp_create_db_state",
                    "0",
                    e.getMessage());
            return null;
        }
    }

    /**
     * Reopens the database if closeDb has dropped it, then returns the default session. The result
     * is null if opening has never succeeded.
     */
    public DaoSession getSession() {
        if (mDb == null) {
            mDb = getDb();
        }
        if (daoSession == null) {
            return null;
        }
        return daoSession;
    }

    /**
     * Makes sure the database is open, then returns the session stored under key, cast to the
     * caller's type. An empty map, or a key with no session, gives null.
     */
    public <T extends AbstractDaoSession> T getSession(String key, Class<T> targetClass) {
        if (mDb == null) {
            mDb = getDb();
        }
        if (!daoSessionMap.isEmpty() && !daoSessionMap.contains(key)) {
            try {
                // The cast is unchecked because of erasure, so a wrong targetClass shows up as a
                // ClassCastException at the caller, not inside this catch.
                return (T) daoSessionMap.get(key);
            } catch (Exception e) {
                MessageLog.e(TAG, e);
            }
            return null;
        }
        return null;
    }

    /**
     * Clears the session's identity cache and closes the connection. Setting mDb to null makes the
     * next getDb or getSession reopen the file and build a new session. The manager itself stays
     * in the shared map.
     */
    public void closeDb() {
        MessageLog.d(TAG, "closeDb");
        if (daoSession != null) {
            daoSession.clear();
        }
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * Builds "message|method|param|param|..." and sends only its first 95 characters to the
     * monitor. For example, a 120-character text is cut to 95 and the last 25 are dropped, while a
     * text of 95 characters or fewer is sent whole.
     */
    private void commitFail(SQLiteException sqlException, String methodName, Object... params) {
        StringBuilder extraMessage = new StringBuilder();
        extraMessage.append(sqlException.getMessage());
        extraMessage.append("|");
        extraMessage.append(methodName);
        extraMessage.append("|");
        formatParams(extraMessage, params);
        String finalMessage = null;
        if (extraMessage.length() > 95) {
            finalMessage = extraMessage.substring(0, 95);
            String reason = extraMessage.substring(95);
        } else {
            finalMessage = extraMessage.toString();
        }
        MsgMonitor.commitFail("im",
                "operate_db_exception",
                "11",
                finalMessage);
    }

    /**
     * Appends each non-null argument followed by "|". A null argument adds nothing, not even the
     * separator, so the later fields shift left. String arrays go through Arrays.toString, so
     * {"a","b"} becomes "[a, b]|", while lists and ContentValues use their own toString.
     */
    private void formatParams(StringBuilder extraMessage, Object... obj) {
        for (Object object : obj) {
            if (object != null) {
                if (object instanceof String) {
                    extraMessage.append(object);
                    extraMessage.append("|");
                } else if (object instanceof String[]) {
                    extraMessage.append(Arrays.toString((String[]) object));
                    extraMessage.append("|");
                } else if (object instanceof List) {
                    extraMessage.append(object.toString());
                    extraMessage.append("|");
                } else if (object instanceof ContentValues) {
                    extraMessage.append(((ContentValues) object).toString());
                    extraMessage.append("|");
                } else {
                    extraMessage.append(object.toString());
                    extraMessage.append("|");
                }
            }
        }
    }

    /**
     * Each public operation below follows the same pattern. Only SQLiteException is caught; it is
     * reported through commitFail with the method name and arguments and then rethrown unchanged.
     * Other runtime exceptions pass through with no report.
     */
    public SQLiteStatement compileStatemeng(String sql) {
        try {
            return compileStatemengInner(sql);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "compileStatemeng", sql);
            throw sqlException;
        }
    }

    /**
     * Returns the number of rows affected, or -1 if the database could not be opened.
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return deleteInner(table, whereClause, whereArgs);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "delete", table, whereClause, whereArgs);
            throw sqlException;
        }
    }

    /**
     * Returns false for a null or empty clause list or when the database cannot be opened.
     * Otherwise it returns true once every clause has run in one transaction.
     */
    public boolean deleteBatch(String table, List<String> whereClauses, String[] whereArgs) {

        try {
            return deleteBatchInner(table, whereClauses, whereArgs);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "deleteBatch", table, whereClauses, whereArgs);
            throw sqlException;
        }
    }

    /**
     * Conflicting rows are ignored instead of raising an error, so a result of -1 means either a
     * skipped duplicate or an unavailable database.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        try {
            return insertInner(table, nullColumnHack, values);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "insert", table, nullColumnHack, values);
            throw sqlException;
        }
    }

    public boolean insertBatch(String table, String nullColumnHack, List<ContentValues> valuesList) {
        try {
            return insertBatchInner(table, nullColumnHack, valuesList);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "insertBatch", table, nullColumnHack, valuesList);
            throw sqlException;
        }
    }

    /**
     * Returns null if the database cannot be opened. The caller owns any returned cursor and must
     * close it.
     */
    public Cursor query(String table, String[] columns, String selection,
        String[] selectionArgs, String groupBy, String having, String orderBy) {
        try {
            return queryInner(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "query", table, columns, selection, selectionArgs, groupBy, having, orderBy);
            throw sqlException;
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return rawQueryInner(sql, selectionArgs);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "rawQuery", sql, selectionArgs);
            throw sqlException;
        }
    }

    public long replace(String table, String nullColumnHack, ContentValues values) {
        try {
            return replaceInner(table, nullColumnHack, values);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "replace", table, nullColumnHack, values);
            throw sqlException;
        }
    }

    public int update(String table, ContentValues values, String whereClause,
        String[] whereArgs) {
        try {
            return updateInner(table, values, whereClause, whereArgs);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "update", table, values, whereClause, whereArgs);
            throw sqlException;
        }
    }

    public boolean updateBatch(String table, List<ContentValues> values, List<String> whereClauses) {

        try {
            return updateBatchInner(table, values, whereClauses);
        } catch (SQLiteException sqlException) {
            commitFail(sqlException, "updateBatch", table, values, whereClauses);
            throw sqlException;
        }
    }

    private long insertInner(String table, String nullColumnHack, ContentValues values) {
        // Assigning getDb's result back to mDb keeps the field in step with any reopened
        // connection. A null here means opening failed.
        mDb = getDb();
        long start = System.nanoTime();
        if (mDb != null) {
            return mDb.insertWithOnConflict(table, nullColumnHack, values, SQLiteDatabase.CONFLICT_IGNORE);
        }
        MessageLog.e(TAG, "insert Exception DB Null");
        return -1;
    }

    private boolean insertBatchInner(String table, String nullColumnHack, List<ContentValues> valuesList) {
        mDb = getDb();
        long start = System.nanoTime();
        boolean success = true;
        if (mDb != null) {
            if (valuesList == null || valuesList.size() <= 0) {
                success = false;
            } else {
                // A non-exclusive transaction lets readers go on under write-ahead logging while
                // the batch writes. The transaction commits only if the loop finishes without an
                // exception.
                mDb.beginTransactionNonExclusive();
                try {
                    for (int i = 0; i < valuesList.size(); i++) {
                        MessageLog.d(TAG, "insert object::", JSON.toJSONString(valuesList.get(i)));
                        // Each row goes through the public insert, so a failing row is reported
                        // with its own values. The exception then escapes, and endTransaction
                        // rolls back the rows already written. Ignored duplicates do not stop the
                        // batch.
                        insert(table, nullColumnHack, valuesList.get(i));
                    }
                    mDb.setTransactionSuccessful();
                } finally {
                    mDb.endTransaction();
                }
            }
        } else {
            MessageLog.e(TAG, "insertBatch Exception DB Null");
            success = false;
        }
        // The stat is sent on every path, including empty input and a missing database, with start
        // taken just after getDb.
        DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.INSERTBATCH, table, start);
        return success;
    }

    private int deleteInner(String table, String whereClause, String[] whereArgs) {
        mDb = getDb();
        long start = System.nanoTime();
        if (mDb != null) {
            int result = mDb.delete(table, whereClause, whereArgs);
            DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.DELETE, table, start);
            return result;
        }
        MessageLog.e(TAG, "delete Exception DB Null");
        DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.DELETE, table, start);
        // The stat is sent on this failure path as well, so the timing counts include calls that
        // found no database.
        return -1;
    }

    private boolean deleteBatchInner(String table, List<String> whereClauses, String[] whereArgs) {
        mDb = getDb();
        long start = System.nanoTime();
        boolean success = true;
        if (mDb != null) {
            if (whereClauses == null || whereClauses.size() <= 0) {
                success = false;
            } else {
                mDb.beginTransactionNonExclusive();
                try {
                    for (int i = 0; i < whereClauses.size(); i++) {
                        MessageLog.d(TAG, "delete object::", JSON.toJSONString(whereClauses.get(i)));
                        // Each clause runs with null arguments, so it must carry its values
                        // inline. The whereArgs parameter appears only in the failure report built
                        // by the public wrapper.
                        mDb.delete(table, whereClauses.get(i), null);
                    }
                    mDb.setTransactionSuccessful();
                } finally {
                    mDb.endTransaction();
                }
            }
        } else {
            MessageLog.e(TAG, "deleteBatch Exception DB Null");
            success = false;
        }
        DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.DELETEBATCH, table, start);
        return success;
    }

    private Cursor queryInner(String table, String[] columns, String selection,
        String[] selectionArgs, String groupBy, String having, String orderBy) {
        mDb = getDb();
        long start = System.nanoTime();
        if (mDb != null) {
            // The trailing null is the limit, so every matching row is returned. The stat covers
            // only the call that returns the cursor, before any row is read.
            Cursor cursor = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, null);
            DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.QUERY, table, start);
            return cursor;
        }
        MessageLog.e(TAG, "query Exception DB Null");
        return null;
    }

    private int updateInner(String table, ContentValues values, String whereClause,
        String[] whereArgs) {
        mDb = getDb();
        long start = System.nanoTime();
        if (mDb != null) {
            int result = mDb.update(table, values, whereClause, whereArgs);
            DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.UPDATE, table, start);
            return result;
        }
        MessageLog.e(TAG, "update Exception DB Null");
        DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.UPDATE, table, start);
        return -1;
    }

    private boolean updateBatchInner(String table, List<ContentValues> values, List<String> whereClauses) {
        // The input is checked before the database is opened: null or empty lists, or more values
        // than clauses, return false with no stat. Values are paired with clauses by index, so
        // with 2 values and 3 clauses the third clause is ignored.
        if (values != null && values.size() > 0 && whereClauses != null && whereClauses.size() > 0 && values.size() <= whereClauses.size()) {
            mDb = getDb();
            long start = System.nanoTime();
            boolean success = true;
            if (mDb != null) {
                mDb.beginTransactionNonExclusive();
                try {
                    for (int i = 0; i < values.size(); i++) {
                        MessageLog.d(TAG, "update object::", JSON.toJSONString(values.get(i)), " | whereClause::", whereClauses.get(i));
                        // The null arguments here also mean that each clause must hold its values
                        // inline.
                        int result = mDb.update(table, values.get(i), whereClauses.get(i), null);
                        if (result < 0) {
                            // the transaction ends without being marked successful, so it rolls back
                            return false;
                        }
                    }
                    mDb.setTransactionSuccessful();
                } finally {
                    mDb.endTransaction();
                }
            } else {
                MessageLog.e(TAG, "updateBatch Exception DB Null");
                success = false;
            }
            DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.UPDATEBATCH, table, start);
            return success;
        }
        return false;
    }

    private long replaceInner(String table, String nullColumnHack, ContentValues values) {
        mDb = getDb();
        long start = System.nanoTime();
        if (mDb != null) {
            // Replace removes any row that conflicts and inserts the new one. It returns the new
            // row id, or -1 on error.
            long result = mDb.replace(table, nullColumnHack, values);
            DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.REPLACE, table, start);
            return result;
        }
        MessageLog.e(TAG, "replace Exception DB Null");
        DBPerformanceMonitor.commitStat(RippleMonitorConstants.CURDType.REPLACE, table, start);
        return -1;
    }

    /**
     * Returns null instead of throwing when the database is unavailable. The statement is bound to
     * the connection that is open at this moment.
     */
    private SQLiteStatement compileStatemengInner(String sql) {
        mDb = getDb();
        if (mDb != null) {
            return mDb.compileStatement(sql);
        }
        MessageLog.e(TAG, "compileStatemeng Exception DB Null");
        return null;
    }

    /**
     * Like queryInner, this can return null, but it sends no performance stat.
     */
    private Cursor rawQueryInner(String sql, String[] selectionArgs) {
        mDb = getDb();

        if (mDb != null) {
            return mDb.rawQuery(sql, selectionArgs);
        }

        MessageLog.e(TAG, "rawQuery Exception DB Null");
        return null;
    }
}
