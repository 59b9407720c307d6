/*
 * Maps MessageModel entities to rows of the SQLite table "message" for greenDAO. It declares the
 * 23 columns, creates and drops the table and its three indexes, and converts entities to and from
 * statement bindings and cursor rows. Property ordinals, the column order in createTable, the bind
 * positions (ordinal plus one) and the cursor offsets (offset plus ordinal) all follow one
 * sequence, so a column added or moved must change in all four places together. The body, ext and
 * localData fields pass through converter fields that turn them into TEXT on write and back on
 * read. An insert with a null id lets SQLite assign the key, and updateKeyAfterInsert then writes
 * it back onto the entity.
 */
package com.taobao.message.orm_common.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.taobao.message.orm_common.convert.MapConvert;
import com.taobao.message.orm_common.convert.MessageBodyConvert;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.DatabaseStatement;

public class MessageModelDao extends AbstractDao<MessageModel, Long> {
    /**
     * Table name exposed for the DAO config; createTable and dropTable spell the name out as a
     * literal, so a rename must touch them as well.
     */
    public static final String TABLENAME = "message";
    /**
     * Turns a ChatMessageBody into the string stored in BODY and back again; both bindValues
     * overloads and both readEntity overloads use it.
     */
    private final MessageBodyConvert bodyConverter = new MessageBodyConvert();
    /**
     * EXT and LOCAL_DATA each get their own MapConvert instance, and each turns a Map into the
     * stored string and back.
     */
    private final MapConvert extConverter = new MapConvert();
    private final MapConvert localDataConverter = new MapConvert();

    /**
     * Column descriptors for query building: the first argument is the ordinal that fixes bind
     * position and cursor offset, the third the entity field name, the fifth the column name, and
     * only Id is marked as primary key.
     */
    public static class Properties {
        public static final Property Body;
        public static final Property CardType;
        public static final Property ClientCode;
        public static final Property CreateTime;
        public static final Property Desc;
        public static final Property Ext;
        public static final Property GenerateFromLocal;
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property LocalData;
        public static final Property MessageId = new Property(1, String.class, "messageId", false, "MESSAGE_ID");
        public static final Property ModifyTime;
        public static final Property ReceiverAccountType;
        public static final Property ReceiverId;
        public static final Property SendTime;
        public static final Property SenderAccountType;
        public static final Property SenderId;
        public static final Property ServerId;
        public static final Property ServerTime;
        public static final Property SessionId;
        public static final Property Status;
        public static final Property Summary;
        public static final Property TemplateType;
        public static final Property Type;

        static {
            // cls holds Integer.TYPE for the two account-type columns and then Long.TYPE from
            // SendTime onward; the later int columns name Integer.TYPE directly instead of going
            // through cls.
            Class cls = Integer.TYPE;
            SessionId = new Property(2, String.class, "sessionId", false, "SESSION_ID");
            SenderAccountType = new Property(3, cls, "senderAccountType", false, "SENDER_ACCOUNT_TYPE");
            SenderId = new Property(4, String.class, "senderId", false, "SENDER_ID");
            ReceiverAccountType = new Property(5, cls, "receiverAccountType", false, "RECEIVER_ACCOUNT_TYPE");
            ReceiverId = new Property(6, String.class, "receiverId", false, "RECEIVER_ID");
            cls = Long.TYPE;
            SendTime = new Property(7, cls, "sendTime", false, "SEND_TIME");
            ClientCode = new Property(8, String.class, "clientCode", false, "CLIENT_CODE");
            ServerId = new Property(9, cls, "serverId", false, "SERVER_ID");
            Status = new Property(10, Integer.TYPE, "status", false, "STATUS");
            Summary = new Property(11, String.class, "summary", false, "SUMMARY");
            Type = new Property(12, Integer.TYPE, "type", false, "TYPE");
            Body = new Property(13, String.class, "body", false, "BODY");
            Ext = new Property(14, String.class, "ext", false, "EXT");
            CreateTime = new Property(15, cls, "createTime", false, "CREATE_TIME");
            ModifyTime = new Property(16, cls, "modifyTime", false, "MODIFY_TIME");
            ServerTime = new Property(17, cls, "serverTime", false, "SERVER_TIME");
            TemplateType = new Property(18, Integer.TYPE, "templateType", false, "TEMPLATE_TYPE");
            CardType = new Property(19, Integer.TYPE, "cardType", false, "CARD_TYPE");
            Desc = new Property(20, String.class, "desc", false, "DESC");
            LocalData = new Property(21, String.class, "localData", false, "LOCAL_DATA");
            // A boolean field kept in an INTEGER column: bindValues writes 1 or 0, and readEntity
            // treats any nonzero value as true.
            GenerateFromLocal = new Property(22, Boolean.TYPE, "generateFromLocal", false, "GENERATE_FROM_LOCAL");
        }
    }

    /**
     * Both constructors pass the config to AbstractDao; this one also ties the DAO to a
     * DaoSession.
     */
    public MessageModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public MessageModelDao(DaoConfig config) {
        super(config);
    }

    /**
     * Runs four statements in order: the table first, then non-unique ascending indexes on
     * MESSAGE_ID, SESSION_ID and SEND_TIME, which need the table to exist already. With
     * ifNotExists true every statement carries IF NOT EXISTS, so calling it on a database that
     * already has them changes nothing; with false, an existing table makes the first statement
     * fail.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(constraint);
        stringBuilder.append("\"message\" (");
        // Because _id is AUTOINCREMENT, an insert with _id unbound makes SQLite choose a rowid
        // larger than any this table has held.
        stringBuilder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,");
        // MESSAGE_ID, SESSION_ID and CLIENT_CODE are the NOT NULL text columns and bindValues
        // binds them without a null check; the plain TEXT columns are bound only when their value
        // is non-null.
        stringBuilder.append("\"MESSAGE_ID\" TEXT NOT NULL ,");
        stringBuilder.append("\"SESSION_ID\" TEXT NOT NULL ,");
        stringBuilder.append("\"SENDER_ACCOUNT_TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"SENDER_ID\" TEXT,");
        stringBuilder.append("\"RECEIVER_ACCOUNT_TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"RECEIVER_ID\" TEXT,");
        stringBuilder.append("\"SEND_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"CLIENT_CODE\" TEXT NOT NULL ,");
        stringBuilder.append("\"SERVER_ID\" INTEGER NOT NULL ,");
        stringBuilder.append("\"STATUS\" INTEGER NOT NULL ,");
        stringBuilder.append("\"SUMMARY\" TEXT,");
        stringBuilder.append("\"TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"BODY\" TEXT,");
        stringBuilder.append("\"EXT\" TEXT,");
        stringBuilder.append("\"CREATE_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"MODIFY_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"SERVER_TIME\" INTEGER NOT NULL ,");
        stringBuilder.append("\"TEMPLATE_TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"CARD_TYPE\" INTEGER NOT NULL ,");
        stringBuilder.append("\"DESC\" TEXT,");
        stringBuilder.append("\"LOCAL_DATA\" TEXT,");
        stringBuilder.append("\"GENERATE_FROM_LOCAL\" INTEGER NOT NULL );");
        db.execSQL(stringBuilder.toString());
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("CREATE INDEX ");
        stringBuilder2.append(constraint);
        stringBuilder2.append("msg_message_id_idx ");
        stringBuilder2.append("ON \"message\" (\"MESSAGE_ID\" ASC);");
        db.execSQL(stringBuilder2.toString());
        stringBuilder2 = new StringBuilder();
        stringBuilder2.append("CREATE INDEX ");
        stringBuilder2.append(constraint);
        stringBuilder2.append("msg_session_id_idx ");
        stringBuilder2.append("ON \"message\" (\"SESSION_ID\" ASC);");
        db.execSQL(stringBuilder2.toString());
        StringBuilder stringBuilder3 = new StringBuilder();
        stringBuilder3.append("CREATE INDEX ");
        stringBuilder3.append(constraint);
        stringBuilder3.append("msg_send_time_idx ");
        stringBuilder3.append("ON \"message\" (\"SEND_TIME\" ASC);");
        db.execSQL(stringBuilder3.toString());
    }

    /**
     * With ifExists false a missing table makes the statement fail; SQLite removes the table's
     * three indexes together with it.
     */
    public static void dropTable(Database db, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\"message\"");
        db.execSQL(stringBuilder.toString());
    }

    /**
     * Fills an insert or update statement in column order at position ordinal + 1. clearBindings
     * runs first so that a column skipped because its value is null binds NULL, not a value left
     * over from the previous entity on a reused statement. Example: an entity with a null id and a
     * null senderId leaves positions 1 and 5 unbound, so SQLite assigns _id and stores SENDER_ID
     * as NULL.
     */
    @Override
    public final void bindValues(SQLiteStatement sQLiteStatement, MessageModel messageModel) {
        sQLiteStatement.clearBindings();
        Long id = messageModel.getId();
        if (id != null) {
            sQLiteStatement.bindLong(1, id.longValue());
        }
        // Android's bindString rejects null, so the entity must carry values for MESSAGE_ID,
        // SESSION_ID and CLIENT_CODE before it is written.
        sQLiteStatement.bindString(2, messageModel.getMessageId());
        sQLiteStatement.bindString(3, messageModel.getSessionId());
        sQLiteStatement.bindLong(4, (long) messageModel.getSenderAccountType());
        String senderId = messageModel.getSenderId();
        if (senderId != null) {
            sQLiteStatement.bindString(5, senderId);
        }
        sQLiteStatement.bindLong(6, (long) messageModel.getReceiverAccountType());
        // The senderId local is reused for receiverId and then summary; each null check still
        // guards only its own column.
        senderId = messageModel.getReceiverId();
        if (senderId != null) {
            sQLiteStatement.bindString(7, senderId);
        }
        sQLiteStatement.bindLong(8, messageModel.getSendTime());
        sQLiteStatement.bindString(9, messageModel.getClientCode());
        sQLiteStatement.bindLong(10, messageModel.getServerId());
        sQLiteStatement.bindLong(11, (long) messageModel.getStatus());
        senderId = messageModel.getSummary();
        if (senderId != null) {
            sQLiteStatement.bindString(12, senderId);
        }
        sQLiteStatement.bindLong(13, (long) messageModel.getType());
        // BODY receives the converter's string; a null body stays unbound and is stored as NULL.
        ChatMessageBody body = messageModel.getBody();
        if (body != null) {
            sQLiteStatement.bindString(14, this.bodyConverter.convertToDatabaseValue(body));
        }
        Map ext = messageModel.getExt();
        if (ext != null) {
            sQLiteStatement.bindString(15, this.extConverter.convertToDatabaseValue(ext));
        }
        sQLiteStatement.bindLong(16, messageModel.getCreateTime());
        sQLiteStatement.bindLong(17, messageModel.getModifyTime());
        sQLiteStatement.bindLong(18, messageModel.getServerTime());
        sQLiteStatement.bindLong(19, (long) messageModel.getTemplateType());
        sQLiteStatement.bindLong(20, (long) messageModel.getCardType());
        String desc = messageModel.getDesc();
        if (desc != null) {
            sQLiteStatement.bindString(21, desc);
        }
        Map localData = messageModel.getLocalData();
        if (localData != null) {
            sQLiteStatement.bindString(22, this.localDataConverter.convertToDatabaseValue(localData));
        }
        // The boolean becomes 1 or 0 in GENERATE_FROM_LOCAL.
        sQLiteStatement.bindLong(23, messageModel.getGenerateFromLocal() ? 1 : 0);
    }

    /**
     * Same binding sequence as the SQLiteStatement overload, written against greenDAO's
     * DatabaseStatement wrapper; a change to one overload has to be mirrored in the other so the
     * positions stay in step.
     */
    @Override
    public final void bindValues(DatabaseStatement databaseStatement, MessageModel messageModel) {
        databaseStatement.clearBindings();
        Long id = messageModel.getId();
        if (id != null) {
            databaseStatement.bindLong(1, id.longValue());
        }
        databaseStatement.bindString(2, messageModel.getMessageId());
        databaseStatement.bindString(3, messageModel.getSessionId());
        databaseStatement.bindLong(4, (long) messageModel.getSenderAccountType());
        String senderId = messageModel.getSenderId();
        if (senderId != null) {
            databaseStatement.bindString(5, senderId);
        }
        databaseStatement.bindLong(6, (long) messageModel.getReceiverAccountType());
        senderId = messageModel.getReceiverId();
        if (senderId != null) {
            databaseStatement.bindString(7, senderId);
        }
        databaseStatement.bindLong(8, messageModel.getSendTime());
        databaseStatement.bindString(9, messageModel.getClientCode());
        databaseStatement.bindLong(10, messageModel.getServerId());
        databaseStatement.bindLong(11, (long) messageModel.getStatus());
        senderId = messageModel.getSummary();
        if (senderId != null) {
            databaseStatement.bindString(12, senderId);
        }
        databaseStatement.bindLong(13, (long) messageModel.getType());
        ChatMessageBody body = messageModel.getBody();
        if (body != null) {
            databaseStatement.bindString(14, this.bodyConverter.convertToDatabaseValue(body));
        }
        Map ext = messageModel.getExt();
        if (ext != null) {
            databaseStatement.bindString(15, this.extConverter.convertToDatabaseValue(ext));
        }
        databaseStatement.bindLong(16, messageModel.getCreateTime());
        databaseStatement.bindLong(17, messageModel.getModifyTime());
        databaseStatement.bindLong(18, messageModel.getServerTime());
        databaseStatement.bindLong(19, (long) messageModel.getTemplateType());
        databaseStatement.bindLong(20, (long) messageModel.getCardType());
        String desc = messageModel.getDesc();
        if (desc != null) {
            databaseStatement.bindString(21, desc);
        }
        Map localData = messageModel.getLocalData();
        if (localData != null) {
            databaseStatement.bindString(22, this.localDataConverter.convertToDatabaseValue(localData));
        }
        databaseStatement.bindLong(23, messageModel.getGenerateFromLocal() ? 1 : 0);
    }

    /**
     * Returns null both for a null entity and for one that has not been inserted yet.
     */
    @Override
    public Long getKey(MessageModel messageModel) {
        return messageModel != null ? messageModel.getId() : null;
    }

    /**
     * Expects a non-null entity; the result becomes true once an id is set, either by the caller
     * or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(MessageModel messageModel) {
        return messageModel.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds a new entity from the row whose columns start at offset, reading column offset +
     * ordinal for each property. Nullable columns are tested with isNull first so they come back
     * as null, and BODY, EXT and LOCAL_DATA pass their string through the matching converter.
     * Example: with offset 0, SEND_TIME is read from column 7; if the entity's columns follow four
     * others in a joined row, offset 4 moves it to column 11.
     */
    @Override
    public MessageModel readEntity(Cursor cursor, int offset) {
        String senderId;
        String summary;
        String desc;
        int index = offset + 0;
        Long id = cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
        // MESSAGE_ID, SESSION_ID and CLIENT_CODE are read without a null check because the schema
        // forbids NULL in them.
        String messageId = cursor.getString(offset + 1);
        String sessionId = cursor.getString(offset + 2);
        int senderAccountType = cursor.getInt(offset + 3);
        index = offset + 4;
        if (cursor.isNull(index)) {
            senderId = null;
        } else {
            senderId = cursor.getString(index);
        }
        int receiverAccountType = cursor.getInt(offset + 5);
        index = offset + 6;
        String receiverId = cursor.isNull(index) ? null : cursor.getString(index);
        long sendTime = cursor.getLong(offset + 7);
        String clientCode = cursor.getString(offset + 8);
        long serverId = cursor.getLong(offset + 9);
        int status = cursor.getInt(offset + 10);
        index = offset + 11;
        if (cursor.isNull(index)) {
            summary = null;
        } else {
            summary = cursor.getString(index);
        }
        int type = cursor.getInt(offset + 12);
        index = offset + 13;
        // The converter runs only on non-NULL text; a NULL BODY yields a null body without calling
        // it.
        ChatMessageBody body = cursor.isNull(index) ? null : this.bodyConverter.convertToEntityProperty(cursor.getString(index));
        index = offset + 14;
        Map ext = cursor.isNull(index) ? null : this.extConverter.convertToEntityProperty(cursor.getString(index));
        long createTime = cursor.getLong(offset + 15);
        long modifyTime = cursor.getLong(offset + 16);
        long serverTime = cursor.getLong(offset + 17);
        int templateType = cursor.getInt(offset + 18);
        int cardType = cursor.getInt(offset + 19);
        index = offset + 20;
        if (cursor.isNull(index)) {
            desc = null;
        } else {
            desc = cursor.getString(index);
        }
        index = offset + 21;
        Map localData = cursor.isNull(index) ? null : this.localDataConverter.convertToEntityProperty(cursor.getString(index));
        // GENERATE_FROM_LOCAL is read as a short, and any nonzero value, not only 1, gives true.
        // The constructor arguments follow the property ordinals, so their order must match the
        // columns.
        return new MessageModel(id, messageId, sessionId, senderAccountType, senderId, receiverAccountType, receiverId, sendTime, clientCode, serverId, status, summary, type, body, ext, createTime, modifyTime, serverTime, templateType, cardType, desc, localData, cursor.getShort(offset + 22) != (short) 0);
    }

    /**
     * Overwrites all 23 fields of an existing instance from the row at offset, using the same
     * column positions, null checks and converters as the overload above. A NULL column sets its
     * field to null rather than keeping the old value.
     */
    @Override
    public void readEntity(Cursor cursor, MessageModel messageModel, int offset) {
        Long id;
        String str;
        ChatMessageBody body;
        Map ext;
        String desc;
        Map map;
        int index = offset + 0;
        if (cursor.isNull(index)) {
            id = null;
        } else {
            id = Long.valueOf(cursor.getLong(index));
        }
        messageModel.setId(id);
        messageModel.setMessageId(cursor.getString(offset + 1));
        messageModel.setSessionId(cursor.getString(offset + 2));
        messageModel.setSenderAccountType(cursor.getInt(offset + 3));
        index = offset + 4;
        if (cursor.isNull(index)) {
            str = null;
        } else {
            str = cursor.getString(index);
        }
        messageModel.setSenderId(str);
        messageModel.setReceiverAccountType(cursor.getInt(offset + 5));
        // str is reassigned on both branches each time it is reused for senderId, receiverId and
        // summary, so no earlier value leaks into the next field.
        index = offset + 6;
        if (cursor.isNull(index)) {
            str = null;
        } else {
            str = cursor.getString(index);
        }
        messageModel.setReceiverId(str);
        messageModel.setSendTime(cursor.getLong(offset + 7));
        messageModel.setClientCode(cursor.getString(offset + 8));
        messageModel.setServerId(cursor.getLong(offset + 9));
        messageModel.setStatus(cursor.getInt(offset + 10));
        index = offset + 11;
        if (cursor.isNull(index)) {
            str = null;
        } else {
            str = cursor.getString(index);
        }
        messageModel.setSummary(str);
        messageModel.setType(cursor.getInt(offset + 12));
        index = offset + 13;
        if (cursor.isNull(index)) {
            body = null;
        } else {
            body = this.bodyConverter.convertToEntityProperty(cursor.getString(index));
        }
        messageModel.setBody(body);
        index = offset + 14;
        if (cursor.isNull(index)) {
            ext = null;
        } else {
            ext = this.extConverter.convertToEntityProperty(cursor.getString(index));
        }
        messageModel.setExt(ext);
        messageModel.setCreateTime(cursor.getLong(offset + 15));
        messageModel.setModifyTime(cursor.getLong(offset + 16));
        messageModel.setServerTime(cursor.getLong(offset + 17));
        messageModel.setTemplateType(cursor.getInt(offset + 18));
        messageModel.setCardType(cursor.getInt(offset + 19));
        index = offset + 20;
        if (cursor.isNull(index)) {
            desc = null;
        } else {
            desc = cursor.getString(index);
        }
        messageModel.setDesc(desc);
        int localDataIndex = offset + 21;
        if (cursor.isNull(localDataIndex)) {
            map = null;
        } else {
            map = this.localDataConverter.convertToEntityProperty(cursor.getString(localDataIndex));
        }
        messageModel.setLocalData(map);
        messageModel.setGenerateFromLocal(cursor.getShort(offset + 22) != (short) 0);
    }

    /**
     * Reads only _id, the entity's first column; adding 0 leaves offset unchanged. Returns null
     * when _id is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        offset += 0;
        return cursor.isNull(offset) ? null : Long.valueOf(cursor.getLong(offset));
    }

    /**
     * Takes the rowid SQLite reported for the insert, stores it as the entity's id so that getKey
     * and hasKey see it, and returns it as the key.
     */
    @Override
    public final Long updateKeyAfterInsert(MessageModel messageModel, long rowId) {
        messageModel.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }
}
