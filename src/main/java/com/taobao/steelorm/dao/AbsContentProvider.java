/*
 * Serves a single SQLite database through content uris, routing each call by a static UriMatcher
 * on the path: db/table/<name> for table operations, db/sql/<statement> for raw SQL,
 * db/replace/<name> for replace inserts, cache/<x> as an accepted no-op, and reset/<nick> to
 * switch databases. onCreate must run first, because it registers the authority from
 * getDaoOptions() and builds mOpenHelper. A query on a reset uri swaps mOpenHelper for a helper
 * built from getDaoOptions(nick) and parks the old helper in mLastOpenHelper. Each data method
 * closes any parked helper before touching the database. All data methods are synchronized, so a
 * swap made by a reset query cannot run alongside another data call on the same instance.
 */
package com.taobao.steelorm.dao;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.alibaba.sqlcrypto.sqlite.SQLiteOpenHelper;
import com.taobao.steelorm.dao.utils.ProviderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentProvider backed by a single database that can be switched at runtime
 * through a reset uri.
 */
public abstract class AbsContentProvider extends ContentProvider {
    private static final String TAG = "AbsContentProvider";
    /**
     * DB table access
     */
    private static final int URI_CODE_DB_TABLE = 1;
    /**
     * DB raw sql
     */
    private static final int URI_CODE_DB_SQL = 2;
    /**
     * DB table replace
     */
    private static final int URI_PATH_DB_REPLACE = 3;
    /**
     * cache uri, accepted without any action
     */
    private static final int URI_CODE_CACHE = 4;
    /**
     * DB reset
     */
    private static final int URI_CODE_RESET_DB = 5;

    /**
     * Helper of the database every data call currently uses; resetDatabase replaces it when a
     * reset uri names a user whose database name differs.
     */
    protected DBOpenHelper mOpenHelper;
    /**
     * Helper displaced by the last reset, held until tryCloseLastDateBase manages to close it; it
     * stays set if closing throws, so the next data call retries.
     */
    private DBOpenHelper mLastOpenHelper = null;

    /**
     * Static and so shared by every instance of the class; initUriMatcher adds the patterns for
     * each authority passed to it.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * Each pattern has one wildcard matching one path segment. For a matched db uri, segment 0 is
     * "db", segment 1 the operation and segment 2 the table name or SQL text; for a reset uri,
     * segment 1 is the user nick.
     */
    private static void initUriMatcher(String authority) {
        sUriMatcher.addURI(authority, "db/table/*", URI_CODE_DB_TABLE);
        sUriMatcher.addURI(authority, "db/sql/*", URI_CODE_DB_SQL);
        sUriMatcher.addURI(authority, "db/replace/*", URI_PATH_DB_REPLACE);
        sUriMatcher.addURI(authority, "cache/*", URI_CODE_CACHE);
        sUriMatcher.addURI(authority, "reset/*", URI_CODE_RESET_DB);
    }

    /**
     * Switches to the database of the given user. Nothing changes when the nick is empty, when
     * getDaoOptions(nick) returns null, or when its DB_NAME equals the current helper's database
     * name, so repeating a reset for the same user keeps the open helper.
     */
    private void resetDatabase(String userNick) {
        if (ProviderUtils.isEmpty(userNick)) {
            Log.e(TAG, "reset datebase failed, tag empty.");
            return;
        }
        DaoOptions options = getDaoOptions(userNick);
        if (null != options
                && (null == mOpenHelper || !TextUtils.equals(options.DB_NAME,
                mOpenHelper.getDatabaseName()))) {
            // The old helper is parked before being replaced, so it can be closed after the new
            // one is configured.
            mLastOpenHelper = mOpenHelper;
            mOpenHelper = new DBOpenHelper(getContext(), options.DB_NAME,
                    options.VERSION);
            mOpenHelper.setDataBaseBuilder(options.DB_BUILDER);
            // Same password setup as onCreate: a null PASSWORD leaves the database unencrypted,
            // otherwise DECRYPT_MODE picks setDecrypt over setEncrypt.
            if (options.PASSWORD != null) {
                if (options.DECRYPT_MODE) {
                    mOpenHelper.setDecrypt(getContext(), options.PASSWORD,
                            options.DEBUG);
                } else {
                    mOpenHelper.setEncrypt(getContext(), options.PASSWORD,
                            options.DEBUG);
                }
            }
            // Closes the previous helper right away; if that fails, it stays parked and the next
            // data method tries again.
            tryCloseLastDateBase();
        }
    }

    /**
     * Closes and forgets the parked helper. A failed close is only logged and leaves the field
     * set.
     */
    private void tryCloseLastDateBase() {
        if (null != mLastOpenHelper) {
            try {
                mLastOpenHelper.close();
                mLastOpenHelper = null;
            } catch (Exception e) {
                Log.e(TAG, "close db failed.", e);
            }
        }
    }

    /**
     * Runs the batch inside one transaction on the current writable database. The inherited
     * applyBatch calls this provider's insert, update and delete for each operation, and those
     * synchronized methods reenter the lock this thread already holds. If an exception leaves
     * super.applyBatch, setTransactionSuccessful is skipped and endTransaction rolls the work
     * back. An OperationApplicationException is rethrown as is; any other exception is wrapped in
     * one.
     */
    @NonNull
    @Override
    public synchronized ContentProviderResult[] applyBatch(
            @NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        try {
            tryCloseLastDateBase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            ContentProviderResult[] result;
            db.beginTransaction();
            try {
                result = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return result;
        } catch (OperationApplicationException e) {
            Log.e(TAG, e.getMessage(), e);
            throw e;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new OperationApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Deletes rows from table segment 2 using the given selection, or runs segment 2 as an SQL
     * statement for a db/sql uri. Returns the deleted row count, 1 after an executed statement, or
     * -1 for a cache uri. Runtime exceptions, including the IllegalArgumentException for a bad or
     * unknown uri, reach the caller after logging; checked exceptions are logged and give -1.
     */
    @Override
    public synchronized int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        try {
            // Closing the parked helper first gives a failed close from a reset another attempt
            // before any work goes on.
            tryCloseLastDateBase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            switch (sUriMatcher.match(uri)) {
                case URI_CODE_DB_TABLE: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal delete uri "
                                + uri);
                    }
                    return db.delete(uri.getPathSegments().get(2), selection,
                            selectionArgs);
                }
                case URI_CODE_DB_SQL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException(
                                "illegal delete_sql uri " + uri);
                    }
                    try {
                        // The whole statement comes from the uri path, so the returned 1 says the
                        // statement ran, not how many rows it touched.
                        db.execSQL(uri.getPathSegments().get(2));
                        return 1;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw new IllegalArgumentException(
                                "illegal delete_sql uri, decode sql failed "
                                        + uri);
                    }
                }
                // Cache uris are accepted with no database work and fall through to the -1 result.
                case URI_CODE_CACHE:
                    break;
                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
        return -1;
    }

    /**
     * No MIME type is reported for any uri.
     */
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public synchronized Uri insert(@NonNull Uri uri, ContentValues values) {
        try {
            tryCloseLastDateBase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            List<String> segments = uri.getPathSegments();
            switch (sUriMatcher.match(uri)) {
                case URI_CODE_DB_TABLE: {
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal insert uri "
                                + uri);
                    }
                    final long entry = db.insert(
                            uri.getPathSegments().get(2), null, values);
                    // A negative row id is how insert and replace report failure; it maps to a
                    // null uri.
                    if (entry < 0) {
                        return null;
                    }
                    return ContentUris.withAppendedId(uri, entry);
                }
                case URI_CODE_DB_SQL:
                    throw new IllegalArgumentException("not supported uri "
                            + uri);
                case URI_PATH_DB_REPLACE: {
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException(
                                "illegal replace uri " + uri);
                    }
                    final long entry = db.replace(
                            uri.getPathSegments().get(2), null, values);
                    if (entry < 0) {
                        return null;
                    }
                    return ContentUris.withAppendedId(uri, entry);
                }
                case URI_CODE_CACHE:
                    break;
                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Fails provider creation with IllegalArgumentException when getDaoOptions() returns null or
     * invalid options. Otherwise it registers the authority's uri patterns, builds the first
     * helper with the same password handling as resetDatabase, and calls preHeat before reporting
     * success.
     */
    @Override
    public boolean onCreate() {
        DaoOptions options = getDaoOptions();
        if (options == null || !options.isValid()) {
            throw new IllegalArgumentException(
                    "invalid options, please return a valid param from getDaoOptions()");
        }
        initUriMatcher(options.AUTHORITY);

        mOpenHelper = new DBOpenHelper(getContext(), options.DB_NAME,
                options.VERSION);
        mOpenHelper.setDataBaseBuilder(options.DB_BUILDER);
        if (options.PASSWORD != null) {
            if (options.DECRYPT_MODE) {
                mOpenHelper.setDecrypt(getContext(), options.PASSWORD,
                        options.DEBUG);
            } else {
                mOpenHelper.setEncrypt(getContext(), options.PASSWORD,
                        options.DEBUG);
            }
        }
        // Runs last, after mOpenHelper is set, so an override can already use the helper.
        preHeat();
        return true;
    }

    /**
     * options of the database opened in onCreate
     */
    public abstract DaoOptions getDaoOptions();

    /**
     * options of the database to switch to on a reset uri
     */
    public abstract DaoOptions getDaoOptions(String userNick);

    /**
     * preheat, you can load some resource here
     */
    public void preHeat() {
    }

    /**
     * Reads table segment 2 via db.query, or runs segment 2 as raw SQL with selectionArgs bound
     * for a db/sql uri. A reset uri switches the database and, like a cache uri, returns null.
     * Every exception, including those for bad or unknown uris, is logged with the selection and
     * arguments and gives null instead of propagating.
     */
    @Override
    public synchronized Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            tryCloseLastDateBase();
            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // The optional lim parameter becomes the LIMIT clause: ?lim=10 passes "10", while
            // ?lim= or no parameter passes null, meaning no limit.
            String lim = uri.getQueryParameter("lim");
            if (lim != null && lim.length() == 0) {
                lim = null;
            }

            switch (sUriMatcher.match(uri)) {
                case URI_CODE_DB_TABLE: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri "
                                + uri);
                    }
                    return db.query(uri.getPathSegments().get(2), projection,
                            selection, selectionArgs, null, null, sortOrder,
                            lim);
                }
                case URI_CODE_DB_SQL: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri "
                                + uri);
                    }
                    try {
                        // Projection and selection are not used here; only selectionArgs fill the
                        // ? placeholders in the SQL taken from the path.
                        return db
                                .rawQuery(uri.getPathSegments().get(2),
                                        selectionArgs);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw new IllegalArgumentException(
                                "illegal query uri, decode sql failed " + uri);
                    }
                }
                case URI_CODE_CACHE:
                    break;
                // For reset/<nick>, segment 1 is the nick handed to resetDatabase;
                // getReadableDatabase above has already run against the previous helper.
                case URI_CODE_RESET_DB: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 2 ||
                            ProviderUtils.isEmpty(segments.get(1))) {
                        Log.e(TAG, "illegal query uri: " + uri);
                        throw new IllegalArgumentException("illegal query uri "
                                + uri);
                    }
                    resetDatabase(uri.getPathSegments().get(1));
                    break;
                }
                default:
                    throw new IllegalArgumentException(
                            "unknown query uri " + uri);
            }
        } catch (Exception e) {
            // Built only for the log line. Each argument is followed by ", ", so arguments a and b
            // show as [a, b, ].
            StringBuilder builder = new StringBuilder();
            builder.append("where=");
            builder.append(selection);
            builder.append(", args[]=");
            if (selectionArgs != null) {
                builder.append("[");
                for (String arg : selectionArgs) {
                    builder.append(arg).append(", ");
                }
                builder.append("]");
            } else {
                builder.append("[]");
            }
            Log.e(TAG, "query failed ! " + builder.toString(), e);
        }
        return null;
    }

    /**
     * Updates the rows of table segment 2 that match where and returns the changed row count.
     * db/sql uris are refused and unknown uris are rejected with IllegalArgumentException, which
     * is rethrown like any runtime exception. A cache uri or a logged checked exception yields -1.
     */
    @Override
    public synchronized int update(@NonNull Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        try {
            tryCloseLastDateBase();
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            switch (sUriMatcher.match(uri)) {
                case URI_CODE_DB_TABLE: {
                    List<String> segments = uri.getPathSegments();
                    if (segments.size() < 3
                            || ProviderUtils.isEmpty(segments.get(2))) {
                        throw new IllegalArgumentException("illegal delete uri "
                                + uri);
                    }
                    return db.update(uri.getPathSegments().get(2), values,
                            where, whereArgs);
                }
                case URI_CODE_DB_SQL:
                    throw new IllegalArgumentException("not supported uri "
                            + uri);
                case URI_CODE_CACHE:
                    break;
                default:
                    throw new IllegalArgumentException("unknown uri " + uri);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
        }
        return -1;
    }
}
