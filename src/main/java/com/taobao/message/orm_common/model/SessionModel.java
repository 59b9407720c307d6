/*
 * Holds one session record and presents it to the message-box tree as a session node. The full
 * constructor fills every stored column and is what SessionModelDao uses when reading a row; the
 * no-arg constructor leaves declared defaults, with sortTime set to 0. Equality, hashing and the
 * tree node code all rest on sessionId; the node code is built lazily from it and cached.
 * restoreSenseableData writes values back from a key-to-object map, applying each value only when
 * its type matches the field.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.msgboxtree.tree.NodeConstant;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.util.SyncContext;

import java.util.Map;

/**
 * As a ContentNode the model is its own entity data, sits under the node given by
 * NodeConstant.IM_NODE_CODE, and reports node type 1.
 */
public class SessionModel extends ChangeSenseableModel implements Cloneable, ContentNode {

    private static final long serialVersionUID = 1L;


    /**
     * Marks an int field as unset: type and targetAccountType start at -1, so a model from the
     * no-arg constructor reports -1 for both until set.
     */
    public static final int INVALD_INT_VALUE = -1;

    public static final String DEFALUT_SORT_PARAM = "viewModifyTime";//默认按照更新排序

    /**
     * The four map fields (sessionData, target, ext, localData) are stored by SessionModelDao as
     * TEXT columns through a MapConvert each.
     */
    protected Map<String, String> sessionData;

    protected Map<String, String> target;

    protected String mergeTag;

    protected Map<String, String> ext;

    /**
     * doData, syncContext, fromTaskId, sessionCode and account have no column in SessionModelDao
     * and are never written to or read from the table.
     */
    private Object doData;

    private SyncContext syncContext;

    private String fromTaskId;

    private Code sessionCode;

    private Account account;

    /**
     * Starts as the empty string rather than null; SessionModelDao binds it without a null check
     * into a NOT NULL column.
     */
    protected String sessionId = "";

    /**
     * Called by SessionModelDao.readEntity with one argument per column in table order. Java runs
     * the field initializers below before this body, so each assignment here overrides its
     * default; sortTime may arrive as null for a NULL column.
     */
    public SessionModel(Long id, String sessionId, int type, int status, String entityId,
                        Map<String, String> sessionData, String mergeTag, Map<String, String> ext, long createTime, long modifyTime, long serverTime, String targetAccountId, int targetAccountType,Map<String, String> target,
                        Map<String, String> localData, Long sortTime,String sessionTag,String sessionExt) {
        this.id = id;
        this.sessionId = sessionId;
        this.type = type;
        this.status = status;
        this.entityId = entityId;
        this.sessionData = sessionData;
        this.mergeTag = mergeTag;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.targetAccountId = targetAccountId;
        this.targetAccountType = targetAccountType;
        this.target = target;
        this.localData = localData;
        this.sortTime = sortTime;
        this.sessionTag = sessionTag;
        this.sessionExt = sessionExt;
    }

    protected int type = INVALD_INT_VALUE;

    protected int status;

    protected String entityId = "";

    /**
     * Boxed so the SORT_TIME column can hold NULL; getSortKey turns null into 0.
     */
    protected Long sortTime;

    protected String targetAccountId;

    protected int targetAccountType = INVALD_INT_VALUE;

    /**
     * Null until the row is inserted; SessionModelDao.updateKeyAfterInsert then sets it to the new
     * row id.
     */
    protected Long id;

    protected long createTime;

    protected long modifyTime;

    protected Map<String, String> localData;


    protected long serverTime;

    protected String sessionTag;

    protected String sessionExt;

    /**
     * Equal only when both have the exact same runtime class and the same sessionId; a model whose
     * sessionId is null equals nothing but itself. hashCode hashes the same field, giving 0 for
     * null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SessionModel that = (SessionModel) o;

        if (sessionId == null) {
            return false;
        }

        return sessionId.equals(that.sessionId);
    }

    @Override
    public int hashCode() {
        return sessionId != null ? sessionId.hashCode() : 0;
    }


    /**
     * Built on first call and cached: an empty or null sessionId gives new Code(null), via
     * ensureModelToDoStr. setSessionId does not clear the cache, so once built only setSessionCode
     * replaces it.
     */
    public Code getSessionCode() {
        if (sessionCode == null) {
            sessionCode = new Code(ensureModelToDoStr(getSessionId()));
        }
        return sessionCode;
    }

    /**
     * A key is applied only when its value has the exact boxed type the field takes: Long for id
     * and the four times, Integer for type, status and targetAccountType, String or Map for the
     * rest. For example {"createTime": 5} holds an Integer, so createTime stays as it was. A null
     * or empty map changes nothing, and keys not checked below are ignored.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> originData) {
        if (originData == null || originData.isEmpty()) {
            return;
        }

        if (originData.containsKey("createTime")) {
            Object obj = originData.get("createTime");
            if (obj instanceof Long) {
                this.setCreateTime((Long) obj);
            }
        }

        if (originData.containsKey("modifyTime")) {
            Object obj = originData.get("modifyTime");
            if (obj instanceof Long) {
                this.setModifyTime((Long) obj);
            }
        }

        if (originData.containsKey("serverTime")) {
            Object obj = originData.get("serverTime");
            if (obj instanceof Long) {
                this.setServerTime((Long) obj);
            }
        }

        if (originData.containsKey("sortTime")) {
            Object obj = originData.get("sortTime");
            if (obj instanceof Long) {
                this.setSortTime((Long) obj);
            }
        }

        if (originData.containsKey("id")) {
            Object obj = originData.get("id");
            if (obj instanceof Long) {
                this.setId((Long) obj);
            }
        }

        if (originData.containsKey("sessionId")) {
            Object obj = originData.get("sessionId");
            if (obj instanceof String) {
                this.setSessionId((String) obj);
            }
        }

        if (originData.containsKey("type")) {
            Object obj = originData.get("type");
            if (obj instanceof Integer) {
                this.setType((Integer) obj);
            }
        }

        if (originData.containsKey("status")) {
            Object obj = originData.get("status");
            if (obj instanceof Integer) {
                this.setStatus((Integer) obj);
            }
        }

        if (originData.containsKey("entityId")) {
            Object obj = originData.get("entityId");
            if (obj instanceof String) {
                this.setEntityId((String) obj);
            }
        }

        if (originData.containsKey("sessionData")) {
            Object obj = originData.get("sessionData");
            if (obj instanceof Map) {
                // The cast is unchecked: the Map is stored as given, whatever its key and value
                // types.
                this.setSessionData((Map<String, String>) obj);
            }
        }

        if (originData.containsKey("mergeTag")) {
            Object obj = originData.get("mergeTag");
            if (obj instanceof String) {
                this.setMergeTag((String) obj);
            }
        }

        if (originData.containsKey("ext")) {
            Object obj = originData.get("ext");
            if (obj instanceof Map) {
                this.setExt((Map<String, String>) obj);
            }
        }

        if (originData.containsKey("target")) {
            Object obj = originData.get("target");
            if (obj instanceof Map) {
                this.setTarget((Map<String, String>) obj);
            }
        }

        if (originData.containsKey("localData")) {
            Object obj = originData.get("localData");
            if (obj instanceof Map) {
                this.setLocalData((Map<String, String>) obj);
            }
        }

        if (originData.containsKey("targetAccountId")) {
            Object obj = originData.get("targetAccountId");
            if (obj instanceof String) {
                this.setTargetAccountId((String) obj);
            }
        }

        if (originData.containsKey("targetAccountType")) {
            Object obj = originData.get("targetAccountType");
            if (obj instanceof Integer) {
                this.setTargetAccountType((Integer) obj);
            }
        }
    }

    /**
     * Keeps sessionId in step with the code: a Code whose id is null sets sessionId to "". Passing
     * null clears the cache but keeps sessionId, so the next getSessionCode rebuilds the Code from
     * it.
     */
    public void setSessionCode(Code sessionCode) {
        this.sessionCode = sessionCode;
        if (sessionCode != null) {
            sessionId = sessionCode.getId();
            if (sessionId == null) {
                sessionId = "";
            }
        }
    }

    /**
     * Only sortTime gets a non-null default here, so getSortTime returns 0 rather than null for a
     * fresh model.
     */
    public SessionModel() {
        sortTime = 0l;
    }

    /**
     * Maps "" and null to null and passes any other string through unchanged, e.g. "abc" stays
     * "abc".
     */
    private String ensureModelToDoStr(String target) {
        if (TextUtils.isEmpty(target)) {
            return null;
        } else {
            return target;

        }
    }

    public Account getAccount() {
        return account;
    }

    public long getCreateTime() {
        return createTime;
    }

    @Override
    public Object getDoData() {
        return doData;
    }

    @Override
    public Node getEntityData() {
        // The node and the stored data are the same object.
        return this;
    }

    public String getEntityId() {
        return entityId;
    }

    @Override
    public Map<String,String>  getExt() {
        return ext;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public Map<String,String>  getLocalData() {
        return localData;
    }

    @Override
    public String getMergeTag() {
        return mergeTag;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    @Override
    public Code getNodeCode() {
        return getSessionCode();
    }

    @Override
    public int getNodeType() {
        return 1;
    }

    @Override
    public Code getParentCode() {
        // Every session is placed directly under this one fixed parent code.
        return NodeConstant.IM_NODE_CODE;
    }

    public long getServerTime() {
        return serverTime;
    }

    @Override
    public Map<String,String>  getSessionData() {
        return sessionData;
    }

    public String getSessionExt() {
        return sessionExt;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionTag() {
        return sessionTag;
    }

    /**
     * 获取排序时间
     */
    @Override
    public long getSortKey() {
        // Falls back to 0 when sortTime is null, e.g. after reading a row whose SORT_TIME is NULL,
        // so callers never unbox null.
        Long sortTime = getSortTime();
        return sortTime == null ? 0L : sortTime;
    }

    public Long getSortTime() {
        return sortTime;
    }

    public int getStatus() {
        return status;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public Map<String,String>  getTarget() {
        return target;
    }

    public String getTargetAccountId() {
        return targetAccountId;
    }

    public int getTargetAccountType() {
        return targetAccountType;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isMessageNode() {
        return false;
    }

    @Override
    public boolean isSessionNode() {
        return true;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public void setDoData(Object data) {
        this.doData = data;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @Override
    public void setExt(Map<String,String>  ext) {
        this.ext = ext;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocalData(Map<String,String>  localData) {
        this.localData = localData;
    }

    public void setMergeTag(String mergeTag) {
        this.mergeTag = mergeTag;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSessionData(Map<String,String>  sessionData) {
        this.sessionData = sessionData;
    }

    public void setSessionExt(String sessionExt) {
        this.sessionExt = sessionExt;
    }

    /**
     * Changes only the string; a Code already cached by getSessionCode keeps the old id.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionTag(String sessionTag) {
        this.sessionTag = sessionTag;
    }

    /**
     * Accepts null, which SessionModelDao stores as NULL and getSortKey reports as 0.
     */
    public void setSortTime(Long sortTime) {
        this.sortTime = sortTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public void setTarget(Map<String,String>  target) {
        this.target = target;
    }

    public void setTargetAccountId(String targetAccountId) {
        this.targetAccountId = targetAccountId;
    }

    public void setTargetAccountType(int targetAccountType) {
        this.targetAccountType = targetAccountType;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Lists the stored columns except sortTime and sessionExt, and none of the fields that
        // have no column.
        return "SessionModel{" +
            "id=" + id +
            ", sessionId='" + sessionId + '\'' +
            ", type=" + type +
            ", status=" + status +
            ", entityId='" + entityId + '\'' +
            ", sessionData='" + sessionData + '\'' +
            ", mergeTag='" + mergeTag + '\'' +
            ", ext=" + ext +
            ", createTime=" + createTime +
            ", modifyTime=" + modifyTime +
            ", serverTime=" + serverTime +
            ", target=" + target +
            ", localData=" + localData +
            ", sessionTag=" + sessionTag +
            '}';
    }

}
