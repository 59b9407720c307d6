/*
 * Account entity with an auto-assigned row id, an account id and account type, two type codes, a
 * data string, a String map ext and three timestamps. AccountModelDao maps each field to a column
 * of the account table and stores ext as JSON through MapConvert. Through ChangeSenseableModel it
 * carries a map of recorded values, which restoreSenseableData copies back onto the fields. The
 * setters do no validation, so accountId must be set before the entity is saved.
 */
package com.taobao.message.orm_common.model;

import java.util.Map;

@SuppressWarnings({
"unchecked", "deprecation"
})
/**
 * Entity mapped to table ACCOUNT.
 */
public class AccountModel extends ChangeSenseableModel implements Cloneable {

    // Null until the row is inserted. AccountModelDao.bindValues leaves this parameter unbound
    // while it is null, so SQLite assigns the key, and updateKeyAfterInsert then writes the row id
    // back here.
    private Long id;
    /** Not-null value. */
    private String accountId;
    // Together with accountId, this forms the unique index uq_account, so at most one row can hold
    // each pair.
    private int accountType;
    private int type;
    private int subType;
    private String data;
    // Stored as JSON text in the EXT column; a null map is stored as SQL NULL and read back as
    // null.
    private Map<String, String> ext;
    // The timestamps are primitives, so they are 0 until set and are never null in the table.
    private long createTime;
    private long modifyTime;
    private long serverTime;

    // Parameters follow the column order that AccountModelDao.readEntity reads in; ext is assigned
    // by reference.
    public AccountModel ( Long id,  String accountId,  int accountType,  int type,  int subType, 
            String data, Map<String, String> ext,  long createTime,  long modifyTime,  long serverTime) {
        this.id = id;
            this.accountId = accountId;
            this.accountType = accountType;
            this.type = type;
            this.subType = subType;
            this.data = data;
            this.ext = ext;
            this.createTime = createTime;
            this.modifyTime = modifyTime;
            this.serverTime = serverTime;
    }

    // Applies each known key only when its value has the exact boxed type the field needs. For
    // example, {"type": 3} sets type to 3, but {"type": 3L} is skipped because a Long is not an
    // Integer. Unknown keys and null values are ignored, and a null or empty map changes nothing.
    @Override
    public void restoreSenseableData(Map<String, Object> senseableMap) {
        if (senseableMap != null && !senseableMap.isEmpty()) {
            Object obj = null;
            if (senseableMap.containsKey("createTime")) {
                obj = senseableMap.get("createTime");
                if (obj instanceof Long) {
                    setCreateTime((Long) obj);
                }
            }
            if (senseableMap.containsKey("modifyTime")) {
                obj = senseableMap.get("modifyTime");
                if (obj instanceof Long) {
                    setModifyTime((Long) obj);
                }
            }
            if (senseableMap.containsKey("serverTime")) {
                obj = senseableMap.get("serverTime");
                if (obj instanceof Long) {
                    setServerTime((Long) obj);
                }
            }
            if (senseableMap.containsKey("id")) {
                obj = senseableMap.get("id");
                if (obj instanceof Long) {
                    setId((Long) obj);
                }
            }
            if (senseableMap.containsKey("accountId")) {
                obj = senseableMap.get("accountId");
                if (obj instanceof String) {
                    setAccountId((String) obj);
                }
            }
            if (senseableMap.containsKey("accountType")) {
                obj = senseableMap.get("accountType");
                if (obj instanceof Integer) {
                    setAccountType((Integer) obj);
                }
            }
            if (senseableMap.containsKey("type")) {
                obj = senseableMap.get("type");
                if (obj instanceof Integer) {
                    setType((Integer) obj);
                }
            }
            if (senseableMap.containsKey("subType")) {
                obj = senseableMap.get("subType");
                if (obj instanceof Integer) {
                    setSubType((Integer) obj);
                }
            }
            if (senseableMap.containsKey("data")) {
                obj = senseableMap.get("data");
                if (obj instanceof String) {
                    setData((String) obj);
                }
            }
            if (senseableMap.containsKey("ext")) {
                obj = senseableMap.get("ext");
                // Generic types are erased at runtime, so this checks only that the value is a
                // Map; its entries are taken as String to String without a check.
                if (obj instanceof Map) {
                    setExt((Map<String, String>) obj);
                }
            }
        }
    }

    // Leaves id and accountId null and every number 0; AccountModelDao.readEntity(cursor, entity,
    // offset) can fill such an instance from a row.
    public AccountModel() {
    }

    /** Not-null value. */
    public String getAccountId() {
        return accountId;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Map<String,String> getExt() {
        return ext;
    }

    public void setExt(Map<String,String> ext) {
        this.ext = ext;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Prints ext through the map's own toString, not as the JSON stored in the table.
    @Override
    public String toString() {
        return "AccountModel{" +
                "id=" + id +
                ", accountId='" + accountId + '\'' +
                ", accountType=" + accountType +
                ", type=" + type +
                ", subType=" + subType +
                ", data='" + data + '\'' +
                ", ext=" + ext +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", serverTime=" + serverTime +
                '}';
    }
}
