/*
 * Ties six entity DAOs into one schema at version 7. The static createAllTables and dropAllTables
 * run each DAO's schema statement. OpenHelper creates the tables when a new database file is made,
 * and DevOpenHelper rebuilds them on upgrade by dropping every table. The constructor registers
 * each DAO class so that the sessions it creates can look up a configuration for each one.
 */
package com.taobao.message.orm_common.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 7): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; a higher value than the one stored in the database file triggers
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 7;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Called with false from onCreate, where the database is new; with false, a table that
        // already exists makes the call fail.
        AccountModelDao.createTable(db, ifNotExists);
        ConfigModelDao.createTable(db, ifNotExists);
        FolderModelDao.createTable(db, ifNotExists);
        MessageModelDao.createTable(db, ifNotExists);
        MixInboxModelDao.createTable(db, ifNotExists);
        SessionModelDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AccountModelDao.dropTable(db, ifExists);
        ConfigModelDao.dropTable(db, ifExists);
        FolderModelDao.dropTable(db, ifExists);
        MessageModelDao.dropTable(db, ifExists);
        MixInboxModelDao.dropTable(db, ifExists);
        SessionModelDao.dropTable(db, ifExists);
    }
    
    /**
     * Handles creation only; onUpgrade is left to subclasses.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder(new StringBuilder("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion).toString())

            .append(" by dropping all tables");
            // ifExists is true so tables missing from an older schema do not abort the drop;
            // onCreate then rebuilds them empty, so every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a raw Android database in greenDAO's Database interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap; DaoSession looks these up by DAO
        // class, so a DAO missing here has no config in a session.
        registerDaoClass(AccountModelDao.class);
        registerDaoClass(ConfigModelDao.class);
        registerDaoClass(FolderModelDao.class);
        registerDaoClass(MessageModelDao.class);
        registerDaoClass(MixInboxModelDao.class);
        registerDaoClass(SessionModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope by default.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static DaoSession newDevSession(Context context,String name) {
        // Opens the database with DevOpenHelper, so a schema version change wipes existing data.
        Database db = new DevOpenHelper(context,name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
