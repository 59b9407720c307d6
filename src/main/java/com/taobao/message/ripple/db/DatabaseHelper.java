/*
 * Opens and versions a per-identifier SQLite database at schema version 7, with table creation
 * done by the greenDAO DaoMaster and migration by DBUpgradeHelper. SQLiteOpenHelper calls onCreate
 * for a new file and onUpgrade when the stored version is lower. Both then notify the optional
 * listener so it can act on the same connection.
 */
package com.taobao.message.ripple.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.message.kit.util.KVStore;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.orm_common.model.DaoMaster;
import com.taobao.message.ripple.db.dbmonitor.DBErrorHandler;
import com.taobao.message.ripple.db.utils.DBUpgradeHelper;
import com.taobao.message.ripple.listener.RippleDatabaseChangeListener;

import org.greenrobot.greendao.database.StandardDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private String TAG = "ripple_sdk:DatabaseHelper";

    private String identifier;
    public DatabaseHelper(Context context, RippleDatabaseChangeListener rippleDatabaseChangeListerner, String identifier) {
        // The file name is "RippleDB_" plus the identifier, so each identifier gets its own
        // database file. DBErrorHandler is passed as the corruption handler.
        super(context, "RippleDB_" + identifier, null, 7, new DBErrorHandler());
        this.listener = rippleDatabaseChangeListerner;
        this.identifier = identifier;
        MessageLog.d("ripple_sdk:DatabaseHelper", "MsgCenterDatabaseHelper init");
    }

    private RippleDatabaseChangeListener listener;

    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageLog.d(TAG, "Creating tables for schema version 7");
        // The false argument is greenDAO's ifNotExists flag, which suits a brand-new file that has
        // no tables yet.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
        if (listener != null) {
            listener.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        MessageLog.d(TAG, "onUpgrade  oldVersion: " + oldVersion + " newVersion: " + newVersion);
        long startTime = System.nanoTime();
        try {
            // The previous version is saved under a per-identifier key before migrating. A failure
            // here is only printed, so it never stops the upgrade.
            KVStore.addStringKV("key_database_old_version_" + identifier,
                    String.valueOf(oldVersion));
        } catch (Exception e) {
            e.printStackTrace();
        }
        DBUpgradeHelper.tableUpgradeAuto(db);
        // Integer division turns nanoseconds into whole milliseconds, so 2,500,000 ns gives 2.
        long timeConsume = (System.nanoTime() - startTime) / 1000000;
        MessageLog.d(TAG, "onUpgrade timeConsume: " + timeConsume);
        MsgMonitor.commitCount("im", "amp_db_upgrade_time", "" + timeConsume, 1.0);
        // The listener gets onDrop first and then onChange, and both come after the tables are
        // migrated.
        if (listener != null) {
            listener.onDrop(db, oldVersion, newVersion);
        }
        if (listener != null) {
            listener.onChange(db, oldVersion, newVersion, false);
        }
    }

    private void createAllTable(SQLiteDatabase db) {
        onCreate(db);
    }

    private void dropAllTable(SQLiteDatabase db) {

    }
}
