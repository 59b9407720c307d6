/*
 * Maps MixInboxModel entities to the SQLite table "mixinbox" for greenDAO, with six columns keyed
 * by an autoincrement _id. createTable builds the table and two indexes on KEY, one of them
 * unique, and dropTable removes it. bindValues writes an entity into a statement, the readEntity
 * overloads rebuild one from a cursor, and updateKeyAfterInsert copies the new rowid back onto the
 * entity. Property ordinals, column order, bind positions (ordinal plus one) and cursor offsets
 * (offset plus ordinal) share one sequence and must change together.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

public class MixInboxModelDao extends AbstractDao<MixInboxModel, Long> {
    public static final String TABLENAME = "mixinbox";

    /**
     * The properties are declared out of ordinal order; each one's first constructor argument
     * fixes its column position, not its place in the declarations.
     */
    public static class Properties {
        public static final Property CreateTime = new Property(3, Long.TYPE, "createTime", false, "CREATE_TIME");
        public static final Property Data = new Property(2, String.class, "data", false, "DATA");
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property ModifyTime = new Property(4, Long.TYPE, "modifyTime", false, "MODIFY_TIME");
        public static final Property ServerTime = new Property(5, Long.TYPE, "serverTime", false, "SERVER_TIME");
    }

    public MixInboxModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public MixInboxModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Creates the table first, then a plain index and a unique index on KEY, both of which need
     * the table to exist. The unique index rules out two rows with the same KEY. With ifNotExists
     * true every statement carries IF NOT EXISTS, so repeating the call leaves an existing schema
     * unchanged; with false, an existing table makes the first statement fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(constraint);
        stringBuilder.append("\"mixinbox\" (");
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        stringBuilder.append("\"KEY\" TEXT NOT NULL ,");
        stringBuilder.append("\"DATA\" TEXT,");
        stringBuilder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"MODIFY_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"SERVER_TIME\" INTEGER NOT NULL );");
        db.execSQL(stringBuilder.toString());
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("CREATE INDEX ");
        stringBuilder2.append(constraint);
        stringBuilder2.append("mixinbox_key_idx ");
        stringBuilder2.append("ON \"mixinbox\" (\"KEY\" ASC);");
        db.execSQL(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append("CREATE UNIQUE INDEX ");
        stringBuilder2.append(constraint);
        stringBuilder2.append("uq_mixinbox ");
        stringBuilder2.append("ON \"mixinbox\" (\"KEY\" ASC);");
        db.execSQL(stringBuilder2.toString());
    }

    /**
     * Dropping the table also removes both of its indexes; with ifExists false a missing table
     * makes the statement fail.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"mixinbox\"");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * Binds the six columns at position ordinal + 1 after clearing earlier bindings, so a null id
     * or null data binds NULL, and a null id lets AUTOINCREMENT assign the key. KEY is bound
     * without a check, so it must be non-null because bindString rejects null.
     */
    @Override
    public final void bindValues(SQLiteStatement sQLiteStatement, MixInboxModel mixInboxModel) {
        sQLiteStatement.clearBindings();
        Long id = mixInboxModel.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        sQLiteStatement.bindString(2, mixInboxModel.getKey());
        String data = mixInboxModel.getData();
        if (data != null) {
            sQLiteStatement.bindString(3, data);
        }
        sQLiteStatement.bindLong(4, mixInboxModel.getCreateTime());
        sQLiteStatement.bindLong(5, mixInboxModel.getModifyTime());
        sQLiteStatement.bindLong(6, mixInboxModel.getServerTime());
    }

    /**
     * Mirror of the SQLiteStatement overload for greenDAO's DatabaseStatement; the positions in
     * the two overloads must stay identical.
     */
    @Override
    public final void bindValues(DatabaseStatement databaseStatement, MixInboxModel mixInboxModel) {
        databaseStatement.clearBindings();
        Long id = mixInboxModel.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        databaseStatement.bindString(2, mixInboxModel.getKey());
        String data = mixInboxModel.getData();
        if (data != null) {
            databaseStatement.bindString(3, data);
        }
        databaseStatement.bindLong(4, mixInboxModel.getCreateTime());
        databaseStatement.bindLong(5, mixInboxModel.getModifyTime());
        databaseStatement.bindLong(6, mixInboxModel.getServerTime());
    }

    /**
     * Returns null for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(MixInboxModel mixInboxModel) {
        return mixInboxModel != null ? mixInboxModel.getId() : null;
    }

    /**
     * Expects a non-null entity; the result is true once the id is set.
     */
    @Override
    public boolean hasKey(MixInboxModel mixInboxModel) {
        return mixInboxModel.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from columns offset through offset + 5, checking only _id and DATA for
     * NULL because they are the nullable columns. Example: with offset 0, KEY comes from column 1
     * and SERVER_TIME from column 5.
     */
    @Override
    public MixInboxModel readEntity(Cursor cursor, int offset) {
        int index = offset + 0;
        Long id = cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
        String key = cursor.getString(offset + 1);
        index = offset + 2;
        String data = cursor.isNull(index) ? null : cursor.getString(index);
        long createTime = cursor.getLong(offset + 3);
        long modifyTime = cursor.getLong(offset + 4);
        long serverTime = cursor.getLong(offset + 5);
        return new MixInboxModel(id, key, data, createTime, modifyTime, serverTime);
    }

    /**
     * Overwrites every field of an existing instance from the same column positions; a NULL DATA
     * column sets data to null instead of keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, MixInboxModel mixInboxModel, int offset) {
        Long id;
        String data;
        int index = offset + 0;
        if (cursor.isNull(index)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(index));
        }
        mixInboxModel.setId(id);
        mixInboxModel.setKey(cursor.getString(offset + 1));
        index = offset + 2;
        if (cursor.isNull(index)) {
            data = null;
        } else {
            data = cursor.getString(index);
        }
        mixInboxModel.setData(data);
        mixInboxModel.setCreateTime(cursor.getLong(offset + 3));
        mixInboxModel.setModifyTime(cursor.getLong(offset + 4));
        mixInboxModel.setServerTime(cursor.getLong(offset + 5));
    }

    /**
     * Reads only _id at offset and returns null when it is NULL; adding 0 leaves offset unchanged.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        offset += 0;
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Stores the rowid from the insert as the entity's id, so hasKey then returns true, and
     * returns that rowid as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(MixInboxModel mixInboxModel, long rowId) {
        mixInboxModel.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
