/*
 * Wraps one SQLite database file and offers synchronized helpers that run caller-supplied SQL and
 * return query rows as JSON. Each exec, execBatch and query call opens a connection through the
 * helper, runs its work and closes the connection in finally, so the next call opens it again and
 * onOpen runs once more. Writes run inside a transaction. A size limit raised by init is kept in
 * mMaxSize and applied again in onOpen to later connections that come up smaller.
 */
package com.taobao.qianniu.qap.bridge.api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SQLiteManager extends SQLiteOpenHelper {

    /**
     * Passed to the helper as the schema version; onCreate and onUpgrade are empty, so raising it
     * runs no migration, and tables exist only if callers create them with their own SQL.
     */
    public static final int DATABASE_VERSION = 2;

    private Context mContext;

    /**
     * Limit returned by setMaximumSize in init; it stays zero until init raises the limit, and
     * onOpen compares each new connection against it.
     */
    private long mMaxSize;

    public SQLiteManager(Context context, String dbName) {
        // The file name is the fixed prefix followed by dbName, so two managers built with the
        // same dbName share one database file.
        super(context, "qap_db_" + dbName, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Returns true once the statement is committed and false only when no writable database is
     * returned. An exception leaves the transaction unmarked, so endTransaction rolls it back and
     * the exception reaches the caller after the connection is closed.
     */
    public synchronized boolean exec(String sql, Object[] params) {
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                db.execSQL(sql, params);
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
        return false;
    }

    /**
     * Runs every sqls[i] with params[i] in one transaction, so if the second of three statements
     * throws, none of the three are kept. Both arrays must have the same length, or nothing is
     * executed.
     */
    public synchronized boolean execBatch(String[] sqls, Object[][] params) {
        if (sqls.length != params.length) {
            throw new IllegalArgumentException("params length not match");
        }
        SQLiteDatabase db = getWritableDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                for (int i = 0; i < sqls.length; i++) {
                    db.execSQL(sqls[i], params[i]);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                throw e;
            } finally {
                db.endTransaction();
                db.close();
            }
            return true;
        }
        return false;
    }

    /**
     * Raises the size limit only when size is above the current maximum; a smaller size leaves
     * both the database and mMaxSize unchanged.
     */
    public void init(int size) {
        SQLiteDatabase db = getWritableDatabase();
        if (size > db.getMaximumSize()) {
            mMaxSize = db.setMaximumSize(size);
        }
    }

    /**
     * Applies the remembered limit to each newly opened connection, so the size set by init still
     * holds after exec or query closes and reopens the database.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (mMaxSize > db.getMaximumSize()) {
            db.setMaximumSize(mMaxSize);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns one JSONObject per row, keyed by column name, in cursor order; when there are no
     * rows or no database, the array is empty. For example, a row (1, 'a') from "SELECT id, name"
     * becomes {"id":1,"name":"a"}. The database is closed after reading.
     */
    public synchronized JSONArray query(String sql, String[] queryParams) {
        SQLiteDatabase db = getReadableDatabase();
        JSONArray resultData = new JSONArray();
        int columnType;
        if (db != null) {
            Cursor cursor = db.rawQuery(sql, queryParams);
            try {
                if (cursor.moveToFirst()) {
                    do {
                        JSONObject item = new JSONObject();
                        // When two columns share a name, the later column's value replaces the
                        // earlier one in the row object.
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            columnType = cursor.getType(i);
                            // INTEGER columns are read with getLong and REAL columns with getFloat;
                            // every other type goes through getString.
                            switch (columnType) {
                                case Cursor.FIELD_TYPE_INTEGER:
                                    item.put(cursor.getColumnName(i), cursor.getLong(i));
                                    break;
                                case Cursor.FIELD_TYPE_FLOAT:
                                    item.put(cursor.getColumnName(i), cursor.getFloat(i));
                                    break;
                                default:
                                    item.put(cursor.getColumnName(i), cursor.getString(i));
                            }
                        }
                        resultData.add(item);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                throw e;
            } finally {
                cursor.close();
                db.close();
            }
        }
        return resultData;
    }
}
