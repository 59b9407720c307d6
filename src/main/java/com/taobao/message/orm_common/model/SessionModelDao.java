/*
 * Maps SessionModel objects to rows of the SQLite table "session" through greenDAO's AbstractDao,
 * keyed by the autoincrement _id. Each column has one fixed position: the Properties ordinal, the
 * cursor offset in both readEntity methods and the bind index minus one all agree, so adding or
 * reordering a column means changing createTable, both bindValues overloads and both readEntity
 * methods together. Map fields are stored as TEXT through one MapConvert per column. After an
 * insert, updateKeyAfterInsert copies the new row id back into the entity.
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

public class SessionModelDao extends AbstractDao<SessionModel, Long> {

    /**
     * Name of the backing table; the SQL in createTable and dropTable spells the same name
     * directly.
     */
    public static final String TABLENAME = "session";

    /**
     * Properties of entity SessionModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position relative to the entity's cursor offset; Id
         * is the only primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SessionId = new Property(1, String.class, "sessionId", false, "SESSION_ID");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property EntityId = new Property(4, String.class, "entityId", false, "ENTITY_ID");
        public final static Property SessionData = new Property(5, String.class, "sessionData", false, "SESSION_DATA");
        public final static Property MergeTag = new Property(6, String.class, "mergeTag", false, "MERGE_TAG");
        public final static Property Ext = new Property(7, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(8, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(9, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(10, long.class, "serverTime", false, "SERVER_TIME");
        public final static Property TargetAccountId = new Property(11, String.class, "targetAccountId", false, "TARGET_ACCOUNT_ID");
        public final static Property TargetAccountType = new Property(12, int.class, "targetAccountType", false, "TARGET_ACCOUNT_TYPE");
        public final static Property Target = new Property(13, String.class, "target", false, "TARGET");
        public final static Property LocalData = new Property(14, String.class, "localData", false, "LOCAL_DATA");
        public final static Property SortTime = new Property(15, Long.class, "sortTime", false, "SORT_TIME");
        public final static Property SessionTag = new Property(16, String.class, "sessionTag", false, "SESSION_TAG");
        public final static Property SessionExt = new Property(17, String.class, "sessionExt", false, "SESSION_EXT");
    }

    /**
     * One converter per map column; each turns a Map into the text stored in its column and turns
     * that text back into a Map on read.
     */
    private final MapConvert sessionDataConverter = new MapConvert();

    private final MapConvert extConverter = new MapConvert();

    private final MapConvert targetConverter = new MapConvert();

    private final MapConvert localDataConverter = new MapConvert();



    /**
     * Both constructors hand the configuration to AbstractDao; the second also ties this DAO to a
     * DaoSession.
     */
    public SessionModelDao(DaoConfig config) {
        super(config);
    }
    
    public SessionModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the table and both index statements get IF NOT EXISTS, so running
        // this on an existing schema creates nothing and raises no error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"session\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SESSION_ID\" TEXT NOT NULL ," + // 1: sessionId
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"ENTITY_ID\" TEXT NOT NULL ," + // 4: entityId
                "\"SESSION_DATA\" TEXT,\"MERGE_TAG\" TEXT,\"EXT\" TEXT," + // 5-7: sessionData, mergeTag, ext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 8: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 9: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL ," + // 10: serverTime
                "\"TARGET_ACCOUNT_ID\" TEXT,\"TARGET_ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 11-12: targetAccountId, targetAccountType
                "\"TARGET\" TEXT," + // 13: target
                "\"LOCAL_DATA\" TEXT," + // 14: localData
                "\"SORT_TIME\" INTEGER," + // 15: sortTime
                "\"SESSION_TAG\" TEXT," + // 16: sessionTag
                "\"SESSION_EXT\" TEXT);"); // 17: sessionExt
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "session_session_id_idx" +
                " ON \"session\"" +
                " (\"SESSION_ID\" ASC);");
        // The unique index makes SESSION_ID a second key, matching SessionModel.equals, which
        // compares only sessionId: a plain insert of a second row with an existing sessionId
        // violates it, while greenDAO's insertOrReplace replaces the old row instead.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_session ON \"session\""
                + " (\"SESSION_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops only the table; SQLite removes its indexes along with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"session\"";
        db.execSQL(sql);
    }

    /**
     * Binds in column order with parameter index = Properties ordinal + 1, e.g. SortTime (ordinal
     * 15) goes to parameter 16. clearBindings runs first, so any parameter skipped below for a
     * null value is NULL instead of holding a value from the entity last bound to this statement.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, SessionModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the next autoincrement key on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // sessionId and entityId are bound without a null check because their columns are NOT
        // NULL; both must be non-null when the entity is saved.
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());

        // A null map is stored as NULL; any other map is stored as the converter's text.
        Map<String,String>  sessionData = entity.getSessionData();
        if (sessionData != null) {
            stmt.bindString(6, sessionDataConverter.convertToDatabaseValue(sessionData));
        }

        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }

        Map<String,String>  ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, extConverter.convertToDatabaseValue(ext));
        }

        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());

        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        // targetAccountType is a primitive int and is always bound, so a model that never set it
        // stores -1, never NULL.
        stmt.bindLong(13, entity.getTargetAccountType());

        Map<String,String>  target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, targetConverter.convertToDatabaseValue(target));
        }

        Map<String,String>  localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(15, localDataConverter.convertToDatabaseValue(localData));
        }
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            stmt.bindLong(16, sortTime);
        }
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement. The two
     * overloads must stay identical in index order and null handling.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, SessionModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getSessionId());
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindString(5, entity.getEntityId());

        Map<String,String>  sessionData = entity.getSessionData();
        if (sessionData != null) {
            stmt.bindString(6, sessionDataConverter.convertToDatabaseValue(sessionData));
        }

        String mergeTag = entity.getMergeTag();
        if (mergeTag != null) {
            stmt.bindString(7, mergeTag);
        }

        Map<String,String>  ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(8, extConverter.convertToDatabaseValue(ext));
        }

        // The three primitive times are always bound; a model that never set them stores 0.
        stmt.bindLong(9, entity.getCreateTime());
        stmt.bindLong(10, entity.getModifyTime());
        stmt.bindLong(11, entity.getServerTime());

        String targetAccountId = entity.getTargetAccountId();
        if (targetAccountId != null) {
            stmt.bindString(12, targetAccountId);
        }
        stmt.bindLong(13, entity.getTargetAccountType());

        Map<String,String>  target = entity.getTarget();
        if (target != null) {
            stmt.bindString(14, targetConverter.convertToDatabaseValue(target));
        }

        Map<String,String>  localData = entity.getLocalData();
        if (localData != null) {
            stmt.bindString(15, localDataConverter.convertToDatabaseValue(localData));
        }
        Long sortTime = entity.getSortTime();
        if (sortTime != null) {
            stmt.bindLong(16, sortTime);
        }
        String sessionTag = entity.getSessionTag();
        if (sessionTag != null) {
            stmt.bindString(17, sessionTag);
        }
        String sessionExt = entity.getSessionExt();
        if (sessionExt != null) {
            stmt.bindString(18, sessionExt);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so _id is at offset + 0;
        // a NULL key comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
        
    /** @inheritdoc */
    @Override
    public SessionModel readEntity(Cursor cursor, int offset) {
        // Reads columns in table order and passes them straight to the full constructor. NOT NULL
        // columns are read directly; nullable ones are tested with isNull first so a NULL column
        // becomes a null field.
        SessionModel entity = new SessionModel(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sessionId
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.getString(offset + 4), // entityId
            cursor.isNull(offset + 5) ? null : sessionDataConverter.convertToEntityProperty(cursor.getString(offset + 5)), // sessionData
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mergeTag
            cursor.isNull(offset + 7) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 7)), // ext
            cursor.getLong(offset + 8), // createTime
            cursor.getLong(offset + 9), // modifyTime
            cursor.getLong(offset + 10), // serverTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // targetAccountId
            cursor.getInt(offset + 12), // targetAccountType
            cursor.isNull(offset + 13) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 13)), // target
            cursor.isNull(offset + 14) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 14)), // localData
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // sortTime
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // sessionTag
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // sessionExt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SessionModel entity, int offset) {
        // Refills an existing entity through its setters in the same column order. The entity's
        // cached sessionCode is not cleared, so getSessionCode keeps returning the Code it built
        // before this call.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSessionId(cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setEntityId(cursor.getString(offset + 4));
        entity.setSessionData(cursor.isNull(offset + 5) ? null : sessionDataConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setMergeTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExt(cursor.isNull(offset + 7) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setCreateTime(cursor.getLong(offset + 8));
        entity.setModifyTime(cursor.getLong(offset + 9));
        entity.setServerTime(cursor.getLong(offset + 10));
        entity.setTargetAccountId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setTargetAccountType(cursor.getInt(offset + 12));
        entity.setTarget(cursor.isNull(offset + 13) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setLocalData(cursor.isNull(offset + 14) ? null : localDataConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setSortTime(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setSessionTag(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSessionExt(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(SessionModel entity, long rowId) {
        // Stores the SQLite row id as the entity's id, so hasKey becomes true and later updates
        // and deletes find the row by _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SessionModel entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        // SessionModel has a setter for every column, which updateKeyAfterInsert and the in-place
        // readEntity use.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(SessionModel entity) {
        // Calls getId directly, so the entity must not be null; a model counts as stored once its
        // id is set.
        return entity.getId() != null;
    }

}
