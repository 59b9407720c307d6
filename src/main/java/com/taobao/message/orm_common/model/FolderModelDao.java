/*
 * Maps FolderModel objects to and from the "folder" SQLite table through greenDAO's AbstractDao.
 * Scalar fields are bound and read by position. viewData and localData pass through their own
 * MapConvert, which turns a map into text on write and back into a map on read. createTable also
 * adds indexes on FOLDER_ID, and updateKeyAfterInsert copies the generated row id into the entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.taobao.message.orm_common.convert.MapConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "folder".
 */
public class FolderModelDao extends AbstractDao<FolderModel, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "folder";

    /**
     * Properties of entity FolderModel.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FolderId = new Property(1, String.class, "folderId", false, "FOLDER_ID");
        public final static Property ViewType = new Property(2, int.class, "viewType", false, "VIEW_TYPE");
        /**
         * ViewData and LocalData are typed as String because the column holds the text form made
         * by MapConvert, not the map.
         */
        public final static Property ViewData = new Property(3, String.class, "viewData", false, "VIEW_DATA");
        public final static Property LocalData = new Property(4, String.class, "localData", false, "LOCAL_DATA");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(6, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(7, long.class, "serverTime", false, "SERVER_TIME");
    }

    /**
     * One converter per map column; they are used in the same way for binding and reading.
     */
    private final MapConvert
            viewDataConverter = new MapConvert();

    private final MapConvert
            localDataConverter = new MapConvert();


    public FolderModelDao(DaoConfig config) {
        super(config);
    }
    
    public FolderModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix covers the table and both indexes, so a repeat call with ifNotExists true
        // does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"folder\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"FOLDER_ID\" TEXT NOT NULL ," + // 1: folderId
                "\"VIEW_TYPE\" INTEGER NOT NULL ," + // 2: viewType
                "\"VIEW_DATA\" TEXT," + // 3: viewData
                "\"LOCAL_DATA\" TEXT," + // 4: localData
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 6: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL );"); // 7: serverTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "folder_folder_id_idx ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
        // Makes folderId unique across rows, so inserting a second folder with an existing
        // folderId fails with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_folder ON \"folder\"" +
                " (\"FOLDER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"folder\"";
        db.execSQL(sql);
    }

    /** {@inheritDoc} */
    @Override
    public final void bindValues(DatabaseStatement stmt, FolderModel entity) {
        // Clears bindings left over from a reused statement so skipped nullable fields are written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // FOLDER_ID is NOT NULL, so folderId must be non-null; the no-argument FolderModel
        // constructor starts it as an empty string.
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        // A null map leaves parameter 4 unbound, so the column becomes NULL; otherwise the
        // converter's string is stored.
        if (viewData != null) {
            stmt.bindString(4, viewDataConverter.convertToDatabaseValue(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, localDataConverter.convertToDatabaseValue(localData));
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    /** {@inheritDoc} */
    @Override
    public final void bindValues(SQLiteStatement stmt, FolderModel entity) {
        // Mirror of the DatabaseStatement overload for raw Android statements; both must change
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getFolderId());
        stmt.bindLong(3, entity.getViewType());
 
        Map<String, String> viewData = entity.getViewData();
        if (viewData != null) {
            stmt.bindString(4, viewDataConverter.convertToDatabaseValue(viewData));
        }
 
        Map<String, String> localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(5, localDataConverter.convertToDatabaseValue(localData));
        }
        stmt.bindLong(6, entity.getCreateTime());
        stmt.bindLong(7, entity.getModifyTime());
        stmt.bindLong(8, entity.getServerTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key; offset is where this entity's columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FolderModel readEntity(Cursor cursor, int offset) {
        // A NULL map column becomes a null map and is not passed to the converter; the NOT NULL
        // columns are read directly.
        FolderModel entity = new FolderModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // folderId
            cursor.getInt(offset + 2), // viewType
            cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)), // viewData
            cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)), // localData
            cursor.getLong(offset + 5), // createTime
            cursor.getLong(offset + 6), // modifyTime
            cursor.getLong(offset + 7) // serverTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FolderModel entity, int offset) {
        // Same mapping as the constructor-based read, but it overwrites the fields of an existing
        // instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFolderId(cursor.getString(offset + 1));
        entity.setViewType(cursor.getInt(offset + 2));
        entity.setViewData(cursor.isNull(offset + 3) ? null : viewDataConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setLocalData(cursor.isNull(offset + 4) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setModifyTime(cursor.getLong(offset + 6));
        entity.setServerTime(cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FolderModel entity, long rowId) {
        // The row id from the insert becomes the key; for example, a new row with row id 12 leaves
        // getId returning 12.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FolderModel entity) {
        // Returns null for a null entity instead of throwing; hasKey does not guard against null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FolderModel entity) {
        // True only once an id has been assigned.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // Tells greenDAO that folder rows can be changed with update calls.
        return true;
    }
    
}
