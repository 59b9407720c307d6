/*
 * Maps ConfigModel objects to and from the "mconfig" SQLite table through greenDAO's AbstractDao.
 * createTable and dropTable run the schema statements, bindValues copies entity fields into
 * statement parameters 1 to 9, and readEntity rebuilds entities from cursor columns starting at a
 * given offset. After an insert, updateKeyAfterInsert writes the generated row id back into the
 * entity. The column order in Properties, the CREATE TABLE text, the bind indexes and the cursor
 * reads must all match, because each of them addresses columns by position.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "mconfig".
 */
public class ConfigModelDao extends AbstractDao<ConfigModel, Long> {

    /**
     * Table name used by greenDAO when it builds queries; it must match the quoted name in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "mconfig";

    /**
     * Properties of entity ConfigModel.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal and must equal the column's
         * position in the table; only Id is flagged as the primary key, and it maps to SQLite's
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SettingType = new Property(1, String.class, "settingType", false, "SETTING_TYPE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(3, String.class, "subType", false, "SUB_TYPE");
        /**
         * Version, UpdateVersion and CacheTime are primitives, so the matching columns are NOT
         * NULL and cannot be read back as null.
         */
        public final static Property Version = new Property(4, int.class, "version", false, "VERSION");
        public final static Property UpdateVersion = new Property(5, int.class, "updateVersion", false, "UPDATE_VERSION");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property CacheTime = new Property(7, long.class, "cacheTime", false, "CACHE_TIME");
        public final static Property Country = new Property(8, String.class, "country", false, "COUNTRY");
    }


    public ConfigModelDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on both indexes, so calling with ifNotExists true
        // on an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"mconfig\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SETTING_TYPE\" TEXT NOT NULL ," + // 1: settingType
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"SUB_TYPE\" TEXT NOT NULL ," + // 3: subType
                "\"VERSION\" INTEGER NOT NULL ," + // 4: version
                "\"UPDATE_VERSION\" INTEGER NOT NULL ," + // 5: updateVersion
                "\"CONTENT\" TEXT," + // 6: content
                "\"CACHE_TIME\" INTEGER NOT NULL ," + // 7: cacheTime
                "\"COUNTRY\" TEXT);"); // 8: country
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "config_type_idx ON \"mconfig\"" +
                " (\"TYPE\" ASC);");
        // No two rows may share the same six-column combination, so an insert that repeats one
        // fails with a constraint error. Because SQLite treats NULLs as distinct in a unique
        // index, rows whose COUNTRY is null never clash on that column.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_mconfig ON \"mconfig\"" +
                " (\"SETTING_TYPE\" ASC,\"VERSION\" ASC,\"UPDATE_VERSION\" ASC,\"SUB_TYPE\" ASC,\"TYPE\" ASC,\"COUNTRY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"mconfig\"";
        db.execSQL(sql);
    }

    /** {@inheritDoc} */
    @Override
    public final void bindValues(DatabaseStatement stmt, ConfigModel entity) {
        // Compiled statements are reused across entities, so old bindings are cleared first;
        // otherwise a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so it is written as NULL and the AUTOINCREMENT key
        // picks the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The table declares these three columns NOT NULL, so the entity must hold non-null
        // strings here.
        stmt.bindString(2, entity.getSettingType());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getUpdateVersion());
     
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCacheTime());
     
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void bindValues(SQLiteStatement stmt, ConfigModel entity) {
        // Same mapping as the DatabaseStatement overload but for a raw Android statement; a change
        // to one overload must be made in the other too.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSettingType());
        stmt.bindString(3, entity.getType());
        stmt.bindString(4, entity.getSubType());
        stmt.bindLong(5, entity.getVersion());
        stmt.bindLong(6, entity.getUpdateVersion());
     
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getCacheTime());
     
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(9, country);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; the offset lets the entity's columns start partway through a
        // wider cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConfigModel readEntity(Cursor cursor, int offset) {
        // Only content, country and id are checked for NULL because only those columns are
        // nullable; the other columns are read directly.
        ConfigModel entity = new ConfigModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // settingType
            cursor.getString(offset + 2), // type
            cursor.getString(offset + 3), // subType
            cursor.getInt(offset + 4), // version
            cursor.getInt(offset + 5), // updateVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getLong(offset + 7), // cacheTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // country
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConfigModel entity, int offset) {
        // Same column mapping as the constructor-based read, but it overwrites the fields of an
        // instance the caller already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSettingType(cursor.getString(offset + 1));
        entity.setType(cursor.getString(offset + 2));
        entity.setSubType(cursor.getString(offset + 3));
        entity.setVersion(cursor.getInt(offset + 4));
        entity.setUpdateVersion(cursor.getInt(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCacheTime(cursor.getLong(offset + 7));
        entity.setCountry(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(ConfigModel entity, long rowId) {
        // The SQLite row id becomes the entity key; for example, inserting an entity with a null
        // id into an empty table gives row id 1, so getId then returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConfigModel entity) {
        // A null entity yields a null key instead of throwing; hasKey below does not guard against
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConfigModel entity) {
        // True only once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that rows of this table can be changed with update calls.
        return true;
    }
    
}
