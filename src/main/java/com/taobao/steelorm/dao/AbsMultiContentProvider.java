/*
 * Serves several SQLite databases through one authority, choosing for each call the database named
 * by the uri's dn query parameter and fetching it from a DBHolder configured in onCreate. Paths
 * route by the patterns db/table/<name>, db/sql/<statement>, db/replace/<name> and cache/<x>;
 * there is no reset path, because the database is picked per call. A missing or empty dn is logged
 * and answered with an empty or failure result before any path is matched. onCreate must run
 * first, because it registers the authority on the static matcher and creates the holder.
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
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.sqlcrypto.sqlite.SQLiteDatabase;
import com.taobao.steelorm.dao.utils.ProviderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentProvider serving several databases; the target database is chosen
 * by the "dn" query parameter of each uri.
 */
public abstract class AbsMultiContentProvider extends ContentProvider {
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
     * Created in onCreate and asked for a readable or writable database by name on every call.
     */
    private DBHolder dbHolder;

    /**
     * Static and so shared by every instance; initUriMatcher adds the four patterns under the
     * given authority.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);

    /**
     * With one wildcard per pattern, segment 2 of a matched db uri is the table name or the SQL
     * text.
     */
    private static void initUriMatcher(String authority) {
        sUriMatcher.addURI(authority, "db/table/*", URI_CODE_DB_TABLE);
        sUriMatcher.addURI(authority, "db/sql/*", URI_CODE_DB_SQL);
        sUriMatcher.addURI(authority, "db/replace/*", URI_PATH_DB_REPLACE);
        sUriMatcher.addURI(authority, "cache/*", URI_CODE_CACHE);
    }

    /**
     * Runs the batch in one transaction, opened only on the database named by the first
     * operation's dn, whatever dn the later operations carry. An empty list, or a missing dn on
     * the first operation, returns an empty result array without running anything. Any exception
     * ends the transaction unmarked, which rolls it back, and leaves as an
     * OperationApplicationException, wrapped unless it already was one.
     */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        try {
            if (operations.size() == 0) {
                return new ContentProviderResult[0];
            }
            ContentProviderOperation op = operations.get(0);
            Uri uri = op.getUri();
            String dbName = uri.getQueryParameter("dn");
            if (dbName == null || dbName.length() == 0) {
                Log.e(TAG,
                        "query db name is empty, invalid command.");
                return new ContentProviderResult[0];
            }
            SQLiteDatabase db = dbHolder.getWritableDatabase(dbName);
            ContentProviderResult[] result;
            db.beginTransaction();
            try {
                // The inherited applyBatch routes each operation to this provider's insert, update
                // or delete, and each of them resolves its own dn again.
                result = super.applyBatch(operations);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            return result;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (e instanceof OperationApplicationException) {
                throw (OperationApplicationException) e;
            }
            throw new OperationApplicationException(e.getMessage(), e);
        }
    }

    /**
     * Deletes matching rows from table segment 2, or runs segment 2 as SQL for a db/sql uri and
     * returns 1. A missing dn, a cache uri or a checked exception gives -1. Runtime exceptions,
     * such as the IllegalArgumentException for a bad or unknown uri, are logged and rethrown.
     */
    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        try {
            String dbName = uri.getQueryParameter("dn");
            if (dbName == null || dbName.length() == 0) {
                Log.e(TAG,
                        "query db name is empty, invalid command.");
                return -1;
            }
            // The database is fetched before the uri is matched, so even a cache or unknown uri
            // goes through the holder with this name.
            SQLiteDatabase db = dbHolder.getWritableDatabase(dbName);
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
                        // A return of 1 only means the statement from the path ran without
                        // throwing.
                        db.execSQL(uri.getPathSegments().get(2));
                        return 1;
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage(), e);
                        throw new IllegalArgumentException(
                                "illegal delete_sql uri, decode sql failed "
                                        + uri);
                    }
                }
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

    /**
     * Inserts into table segment 2, or replaces a row by key for a db/replace uri, and returns the
     * uri with the row id appended, keeping the dn query. For example, id 3 gives
     * .../db/table/msg/3?dn=chat. A negative id, a missing dn, a db/sql or cache uri, or any
     * exception yields null, because every exception is logged and swallowed.
     */
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        try {
            String dbName = uri.getQueryParameter("dn");
            if (dbName == null || dbName.length() == 0) {
                Log.e(TAG,
                        "query db name is empty, invalid command.");
                return null;
            }
            SQLiteDatabase db = dbHolder.getWritableDatabase(dbName);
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
                    // A negative row id signals a failed insert or replace.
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
     * Throws IllegalArgumentException when getDaoOptions() gives null or invalid options.
     * Otherwise it registers the authority and hands the options to a new DBHolder, which later
     * resolves databases by name.
     */
    @Override
    public boolean onCreate() {
        DaoOptions options = getDaoOptions();
        if (options == null || !options.isValid()) {
            throw new IllegalArgumentException(
                    "invalid options, please return a valid param from getDaoOptions()");
        }
        initUriMatcher(options.AUTHORITY);
        dbHolder = new DBHolder(this.getContext());
        dbHolder.setOptions(options);
        return true;
    }

    /**
     * options handed to the database holder in onCreate
     */
    public abstract DaoOptions getDaoOptions();

    /**
     * Reads table segment 2 with the optional lim as LIMIT, or runs segment 2 as raw SQL with
     * selectionArgs bound for a db/sql uri. A missing dn, a cache uri or any exception yields
     * null; exceptions are logged with the selection and arguments rather than thrown.
     */
    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            String dbName = uri.getQueryParameter("dn");
            if (dbName == null || dbName.length() == 0) {
                Log.e(TAG, "query db name is empty, invalid command.");
                return null;
            }
            SQLiteDatabase db = dbHolder.getReadableDatabase(dbName);
            // ?lim=20 limits the result to 20 rows; an empty lim becomes null, so no LIMIT clause
            // is added.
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
                        // Projection and selection are not used; the SQL comes entirely from the
                        // path.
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
                default:
                    throw new IllegalArgumentException(
                            "unknown query uri " + uri);
            }
        } catch (Exception e) {
            // Each argument gets a trailing ", ", so arguments x and y log as [x, y, ].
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
     * Updates the rows of table segment 2 that match where in the dn database and returns the
     * count. db/sql and unknown uris raise IllegalArgumentException, which is rethrown with other
     * runtime exceptions after logging. A missing dn, a cache uri or a checked exception gives -1.
     */
    @Override
    public int update(@NonNull Uri uri, ContentValues values, String where,
                      String[] whereArgs) {
        try {
            String dbName = uri.getQueryParameter("dn");
            if (dbName == null || dbName.length() == 0) {
                Log.e(TAG, "query db name is empty, invalid command.");
                return -1;
            }
            SQLiteDatabase db = dbHolder.getWritableDatabase(dbName);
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
