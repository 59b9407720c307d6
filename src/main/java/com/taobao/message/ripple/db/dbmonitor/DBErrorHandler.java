package com.taobao.message.ripple.db.dbmonitor;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.kit.util.MsgMonitor;

/**
 * Reports a corrupt local store before the platform's handler deletes and remakes its file.
 */
public class DBErrorHandler implements DatabaseErrorHandler {

    private final DefaultDatabaseErrorHandler platformHandler = new DefaultDatabaseErrorHandler();

    @Override
    public void onCorruption(SQLiteDatabase db) {
        MsgMonitor.commitFail("im", "db_corruption", "12", db == null ? null : db.getPath());
        platformHandler.onCorruption(db);
    }
}
