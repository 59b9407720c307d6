/*
 * greenDAO access object for the account table. createTable and dropTable run the DDL, Properties
 * gives each column an ordinal, and readEntity and bindValues move AccountModel fields to and from
 * cursor columns and statement parameters by position. The ext map goes through a single
 * MapConvert instance held in a field, as JSON text. Rows are keyed by the Long id, which SQLite
 * assigns on insert and updateKeyAfterInsert copies back into the entity. The column order in
 * createTable, Properties, readEntity and bindValues must stay the same, because all four address
 * columns by position.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "account".
*/
public class AccountModelDao extends AbstractDao<AccountModel, Long> {

    public static final String TABLENAME = "account";

    /** Properties of entity AccountModel. */
    public static class Properties {
        /**
         * The ordinal is the column's offset in a cursor row; ordinal 0 is the primary key, stored
         * in column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property AccountType = new Property(2, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property SubType = new Property(4, int.class, "subType", false, "SUB_TYPE");
        public final static Property Data = new Property(5, String.class, "data", false, "DATA");
        /**
         * Declared as String because the column holds the JSON text, even though the entity field
         * is a map.
         */
        public final static Property Ext = new Property(6, String.class, "ext", false, "EXT");
        public final static Property CreateTime = new Property(7, long.class, "createTime", false, "CREATE_TIME");
        public final static Property ModifyTime = new Property(8, long.class, "modifyTime", false, "MODIFY_TIME");
        public final static Property ServerTime = new Property(9, long.class, "serverTime", false, "SERVER_TIME");
    }

    /**
     * Shared by every read and bind in this DAO, and used only for the ext column.
     */
    private final MapConvert extConverter = new MapConvert();

    public AccountModelDao(DaoConfig config) {
        super(config);
    }
    
    public AccountModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on all three indexes, so createTable(db, true)
        // does nothing on a schema that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"account\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 1: accountId
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 2: accountType
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"SUB_TYPE\" INTEGER NOT NULL ," + // 4: subType
                "\"DATA\" TEXT," + // 5: data
                "\"EXT\" TEXT," + // 6: ext
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 7: createTime
                "\"MODIFY_TIME\" INTEGER NOT NULL ," + // 8: modifyTime
                "\"SERVER_TIME\" INTEGER NOT NULL );"); // 9: serverTime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "account_account_id_idx ON \"account\"" +
                " (\"ACCOUNT_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "account_account_type_idx ON \"account\"" +
                " (\"ACCOUNT_TYPE\" ASC);");
        // Inserting a second row with the same ACCOUNT_ID and ACCOUNT_TYPE violates this unique
        // index, and the insert fails.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "uq_account ON \"account\"" +
                " (\"ACCOUNT_ID\" ASC,\"ACCOUNT_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"account\"";
        db.execSQL(sql);
    }

    @Override
    public Long getKey(AccountModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AccountModel entity) {
        // Unlike getKey, this does not handle a null entity.
        return entity.getId() != null;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at position offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AccountModel readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the entity's first column, so a query can place the row
        // anywhere. For example, with offset 3, accountId is read from column 4 and serverTime
        // from column 12. The NOT NULL columns are read without a null check, and the nullable
        // ones become null.
        AccountModel entity = new AccountModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // accountId
            cursor.getInt(offset + 2), // accountType
            cursor.getInt(offset + 3), // type
            cursor.getInt(offset + 4), // subType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // data
            cursor.isNull(offset + 6) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 6)), // ext
            cursor.getLong(offset + 7), // createTime
            cursor.getLong(offset + 8), // modifyTime
            cursor.getLong(offset + 9) // serverTime
        );
        // Returns a new instance each time; its change map starts empty.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccountModel entity, int offset) {
        // Same column mapping as the overload above, but it overwrites the fields of an existing
        // instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.getString(offset + 1));
        entity.setAccountType(cursor.getInt(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setSubType(cursor.getInt(offset + 4));
        entity.setData(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExt(cursor.isNull(offset + 6) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCreateTime(cursor.getLong(offset + 7));
        entity.setModifyTime(cursor.getLong(offset + 8));
        entity.setServerTime(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(AccountModel entity, long rowId) {
        // Called after an insert so the entity carries the row id that SQLite assigned.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, AccountModel entity) {
        // Statements are reused across rows, so a null id, data or ext would otherwise keep the
        // previous row's bound value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, so the column with ordinal n binds at index n + 1.
            stmt.bindLong(1, id);
        }
        // accountId is bound with no null check, because its column is NOT NULL.
        stmt.bindString(2, entity.getAccountId());
        stmt.bindLong(3, entity.getAccountType());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSubType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        Map<String,String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(7, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getServerTime());
    }
    
    /** @inheritdoc */
    @Override
    public final void bindValues(SQLiteStatement stmt, AccountModel entity) {
        // Android's native statement type gets the same binding as the DatabaseStatement overload
        // above; the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAccountId());
        stmt.bindLong(3, entity.getAccountType());
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getSubType());
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(6, data);
        }
 
        Map<String,String> ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(7, extConverter.convertToDatabaseValue(ext));
        }
        stmt.bindLong(8, entity.getCreateTime());
        stmt.bindLong(9, entity.getModifyTime());
        stmt.bindLong(10, entity.getServerTime());
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on existing rows by key for this entity.
        return true;
    }
    
}
