/*
 * Runs ORM database operations off the caller's thread. Every public method except getDatabase
 * wraps one DatabaseHelper call in a task on a shared single-thread executor and passes the
 * helper's result to an optional listener on that same worker thread. The executor is static and
 * has one thread and an unbounded queue, so tasks from every DBProvider instance run one at a time
 * in the order they were submitted. A write queued before a read is therefore visible to that
 * read. When the helper is null, listeners get null, or 0 for insert.
 */
package com.global.seller.center.middleware.storage.db;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import lib.common.app.base.framework.task.thread.NamedThreadFactory;
import lib.orm.sqlite.core.Database;
import lib.orm.sqlite.core.DatabaseHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 数据库访问器, 提供异步访问方式
 *
 */
public class DBProvider {

    /**
     * With one core thread and one maximum thread, the 20-second keep-alive never applies: it only
     * retires threads above the core count, and core threads are not set to time out here.
     */
    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 20, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(),
            new NamedThreadFactory("DBProvider", 10, 4),
            new RejectedExecutionHandler() {
                // Because the queue never fills, this is reached only after the executor shuts
                // down. The task is then logged and dropped, and its listener is never called.
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    Log.d("DBProvider", "reject  task -- " + executor);
                }
            });

    /**
     * Assigned only in the constructor and read by every queued task on the worker thread.
     */
    private DatabaseHelper dbHelper;

    /**
     * Builds the helper on the calling thread; no database work is queued until one of the methods
     * below is called.
     */
    public DBProvider(Context context, String databaseName) {
        dbHelper = new DatabaseHelper(context, databaseName);
    }

    /**
     * The whole operation list goes to the helper in one call, and the listener gets the returned
     * count, or null if there is no helper.
     */
    public void applyBatch(final ArrayList<ContentProviderOperation> operations, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer count = null;
                if (dbHelper != null) {
                    count = dbHelper.applyBatch(operations);
                }

                // If the helper call throws, the task ends before this point and the listener is
                // never called; the pool replaces the worker thread and later tasks still run. The
                // same holds for every method below.
                if (resultListener != null) {
                    resultListener.onResult(count);
                }
            }
        });
    }

    public void deleteByIds(final String[] ids, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer count = null;
                if (dbHelper != null) {
                    count = dbHelper.deleteByIds(ids);
                }

                if (resultListener != null) {
                    resultListener.onResult(count);
                }
            }
        });
    }

    /**
     * The selection and its arguments pass to the helper unchanged. The listener gets the count it
     * returns, on the worker thread.
     */
    public <T> void count(final Class<T> clazz, final String selection, final String[] selectionArgs, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer count = null;
                if (dbHelper != null) {
                    count = dbHelper.count(clazz, selection, selectionArgs);
                }
                if (resultListener != null) {
                    resultListener.onResult(count);
                }
            }
        });

    }

    /**
     * The object is read later on the worker thread, not at call time, so changes made to it
     * before the task runs are what get written.
     */
    public <T> void updateObject(final Class<T> clazz, final T object, final String selection, final String[] selectionArgs, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.update(clazz, object, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    public <T> void updateAll(final Class<T> clazz, final Collection<T> collection, final String selection, final String[] selectionArgs, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.updateAll(clazz, collection, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * Unlike every other method, this runs on the caller's thread and is not queued, so work done
     * on the returned Database is not ordered with the queued tasks.
     */
    public Database getDatabase() {
        return dbHelper == null ? null : dbHelper.getDatabase();
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                     Generic Bean Operation
    // -----------------------------------------------------------------------------------------------------------------

    public void insert(final Object object, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts at 0 rather than null, so this is the one Integer result that is never
                // null when the helper is absent.
                int result = 0;
                if (dbHelper != null) {
                    result = dbHelper.insert(object);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * DBProvider does not copy the list, and the worker thread reads it later, so changing it
     * before the task runs changes what is inserted.
     */
    public <T> void insertAll(final List<T> list, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.insertAll(list);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    public <T> void query(final Class<T> clazz, final String selection, final String[] selectionArgs, final String sortOrder, final OnListResultListener<T> resultListener) {
        // Delegates with a null limit, so it joins the queue as one task like the rest.
        queryWithLimit(clazz, selection, selectionArgs, sortOrder, null, resultListener);
    }

    public <T> void queryWithLimit(final Class<T> clazz, final String selection, final String[] selectionArgs, final String sortOrder, final Integer limit, final OnListResultListener<T> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<T> list = null;
                if (dbHelper != null) {
                    list = dbHelper.query(clazz, selection, selectionArgs, sortOrder, limit);
                }

                if (resultListener != null) {
                    resultListener.onResult(list);
                }
            }
        });
    }

    public <T> void queryOne(final Class<T> clazz, final String selection, final String[] selectionArgs, final OnObjectResultListener<T> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                if (dbHelper != null) {
                    result = dbHelper.queryOne(clazz, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * The listener gets the Cursor exactly as the helper returned it. Nothing here closes it, so
     * the listener must close it when done.
     */
    public void rawQuery(final String sql, final String[] selectionArgs, final OnObjectResultListener<Cursor> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Cursor result = null;
                if (dbHelper != null) {
                    result = dbHelper.rawQuery(sql, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }






    /**
     * Same queuing and null fallback as query, but it calls the helper's queryList without a sort
     * order or limit.
     */
    public <T> void queryList(final Class<T> clazz, final String selection, final String[] selectionArgs, final OnListResultListener<T> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<T> list = null;
                if (dbHelper != null) {
                    list = dbHelper.queryList(clazz, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(list);
                }
            }
        });
    }

    /**
     * Like queryOne, it delivers a single object, but it goes through the helper's queryObject.
     */
    public <T> void queryObject(final Class<T> clazz, final String selection, final String[] selectionArgs, final OnObjectResultListener<T> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                if (dbHelper != null) {
                    result = dbHelper.queryObject(clazz, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    public void delete(final Object object, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.delete(object);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * The list is handed over uncopied and read on the worker thread; the listener gets the
     * helper's count, or null with no helper.
     */
    public <T> void deleteAll(final List<T> list, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.deleteAll(list);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * There is no result value. The listener only signals that the statement has run, once the
     * helper call returns.
     */
    public void execSql(final String sql, final OnResultListener resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (dbHelper != null) {
                    dbHelper.execSql(sql);
                }

                if(resultListener != null) {
                    resultListener.onResult();
                }
            }
        });
    }

    /**
     * 如果只想更新db的某几个字段，这个方法比较好用
     */
    public <T> void updateValues(final Class<T> clazz, final ContentValues values, final String selection, final String[] selectionArgs, final OnObjectResultListener<Integer> resultListener) {
        // The ContentValues object is passed through uncopied and read on the worker thread, so
        // the caller should not change it after this call.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.updateValues(clazz, values, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * Both the object and the selection pass to the helper unchanged; the listener gets its
     * Integer result.
     */
    public void deleteWhere(final Object t, final String selection, final String[] selectionArgs, final OnObjectResultListener<Integer> resultListener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Integer result = null;
                if (dbHelper != null) {
                    result = dbHelper.deleteWhere(t, selection, selectionArgs);
                }

                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    // -----------------------------------------------------------------------------------------------------------------
    //                     Listener interface
    // -----------------------------------------------------------------------------------------------------------------

    public interface OnListResultListener<T> {
        /**
         * Called on the executor's worker thread, not the main thread, so UI work must be posted
         * elsewhere.
         */
        void onResult(List<T> list);
    }

    /**
     * Called on the worker thread. The value is null when the helper is absent, except for insert,
     * which gives 0.
     */
    public interface OnObjectResultListener<T> {
        void onResult(T value);
    }

    /**
     * Called on the worker thread after execSql's statement has run, and carries no result.
     */
    public interface OnResultListener {
        void onResult();
    }
}
