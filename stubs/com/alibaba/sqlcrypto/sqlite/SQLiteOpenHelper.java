// Stand-in for the encrypted-SQLite SDK's open helper (com.alibaba.sqlcrypto): opens the database
// through the platform's SQLiteOpenHelper and hands the subclass's onCreate/onUpgrade the
// SDK's database type. The password is kept; the file itself is not encrypted.
package com.alibaba.sqlcrypto.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private android.database.sqlite.SQLiteDatabase openDb;
    private SQLiteDatabase wrapped;
    private String password;

    public SQLiteOpenHelper(Context context, String name, CursorFactory factory, int version) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (db != openDb) {
            openDb = db;
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public String getDatabaseName() {
        return helper.getDatabaseName();
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public synchronized void close() {
        helper.close();
        openDb = null;
        wrapped = null;
    }
}
