/*
 * Serves the three plug-in tables through one ContentProvider backed by a single SQLiteOpenHelper.
 * Every call maps the uri's first path segment to a table with table(), then passes the selection
 * and values straight to SQLiteDatabase, so callers write plain SQL where clauses against the
 * column names. The helper is built in onCreate, but the database opens on the first query or
 * write, and that is when DatabaseXMLBuilder creates or upgrades the schema. applyBatch wraps the
 * default per-operation handling in one transaction.
 */
package com.taobao.qianniu.qap.data.source.local;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Serves the plug-in store's tables (plugin, page, capability) under the authority that
 * QAPLocalDataContract reads, over the QAP database whose schema DatabaseXMLBuilder builds.
 */
public class QAPContentProvider extends ContentProvider {

    /**
     * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade on the next open, with the
     * old and new numbers.
     */
    private static final String DATABASE_NAME = "qap.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Built once in onCreate; every method goes through it, so all of them share the one database
     * it opens.
     */
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file does not exist yet, on the first
                // getReadableDatabase or getWritableDatabase call.
                new DatabaseXMLBuilder(context).create(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                new DatabaseXMLBuilder(context).upgrade(db, oldVersion, newVersion);
            }
        };
        return true;
    }

    /** The table that a content uri's path names. */
    private static String table(Uri uri) {
        // A uri with no path gives "", which falls to the default branch. Only the first segment
        // counts, so a uri with an appended row id still maps to its table, but that id is not
        // added to the selection.
        String path = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
        switch (path) {
            case QAPLocalDataContract.Plugin.CONTENT_URI_PATH:
                return QAPLocalDataContract.Plugin.TABLE_NAME;
            case QAPLocalDataContract.Page.CONTENT_URI_PATH:
                return QAPLocalDataContract.Page.TABLE_NAME;
            case QAPLocalDataContract.Capability.CONTENT_URI_PATH:
                return QAPLocalDataContract.Capability.TABLE_NAME;
            default:
                // An unknown path throws, so a bad uri fails every operation, getType included.
                throw new IllegalArgumentException("Unknown uri: " + uri);
        }
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No group-by or having clause is applied; a null projection returns all columns.
        return mHelper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        String table = table(uri);
        if (QAPLocalDataContract.Plugin.TABLE_NAME.equals(table)) {
            return QAPLocalDataContract.Plugin.CONTENT_TYPE;
        }
        // Any table other than the plugin and page tables must be the capability table, since
        // table() has already thrown for anything else.
        return QAPLocalDataContract.Page.TABLE_NAME.equals(table)
            ? QAPLocalDataContract.Page.CONTENT_TYPE : QAPLocalDataContract.Capability.CONTENT_TYPE;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
        // SQLiteDatabase.insert returns -1 on failure, which becomes null here; on success the new
        // row id is appended to the given uri as its last segment.
        return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
    }

    /** A batch is applied in one transaction: all of it or none. */
    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations)
        throws OperationApplicationException {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        db.beginTransaction();
        try {
            // super.applyBatch runs each operation through this provider's insert, update and
            // delete, and those use the same database, so they join this transaction. If any step
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back everything
            // done so far.
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }
}
