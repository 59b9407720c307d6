/*
 * Holds one chat message as a message node in a tree: sender, receiver, session, times, body and
 * two string maps. Through ContentNode it reports itself as node type 2, with its session code as
 * parent and its send time as sort key. Identity is the non-empty messageId, or else the
 * clientCode; getMessageCode, equals and hashCode all use that order. setMessageCode and
 * setSessionCode copy the code's ids back into the string fields, so the object view and the
 * string view agree. clone gives copies with their own ext and localData maps, and
 * restoreSenseableData writes named values back through the setters.
 */
package com.taobao.message.orm_common.model;

import android.text.TextUtils;

import com.taobao.message.common.code.Code;
import com.taobao.message.kit.util.Env;
import com.taobao.message.msgboxtree.tree.ContentNode;
import com.taobao.message.msgboxtree.tree.Node;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.sync.util.SyncContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageModel extends ChangeSenseableModel implements Cloneable, ContentNode {

    /**
     * Boxed so it can be null; restoreSenseableData sets it only when the map value is a Long.
     */
    private Long id;
    /**
     * Explicit code set by setMessageCode; while null, getMessageCode builds a new Code from
     * messageId or clientCode on each call.
     */
    private Code messageCode;
    /**
     * While null, getSessionCode builds a new Code from sessionId on each call.
     */
    private Code sessionCode;
    private Object doData;
    private SyncContext syncContext;
    /**
     * Starts empty, so a new message has no server identity and equals/hashCode fall through to
     * clientCode; the full constructor may still store null, which TextUtils.isEmpty treats as
     * empty too.
     */
    private String messageId = "";
    private String sessionId = "";
    private int senderAccountType;
    private String senderId;
    private int receiverAccountType;
    private String receiverId;
    private long sendTime;
    private String clientCode = "";
    private long serverId;
    private int status;
    private String summary;
    private int type;
    private ChatMessageBody body;
    private Map<String, String> ext;

    private long createTime;
    private long modifyTime;
    private long serverTime;

    private String fromTaskId;

    private Account account;

    /**
     * Defaults to -1 only for the no-argument constructor; the full constructor always overwrites
     * it.
     */
    private int templateType = -1;
    private int cardType;
    private String desc;

    private Map<String, String> localData;
    //记录消息产生什么地方
    private boolean generateFromLocal;
    /**
     * 消息所属的查询标识
     */
    private long queryTime = 0;

    /**
     * Not set by either constructor or by restoreSenseableData, only through setQueryId; clone
     * copies it along with the other fields.
     */
    private long queryId = 0;

    /**
     * Only ext and localData get new maps after clone(); other references such as body, account
     * and syncContext are left as clone() produced them. A null source map becomes an empty
     * HashMap in the copy, so a clone never has null ext or localData. Any exception, including
     * the NullPointerException from a null message, throws IllegalStateException in debug builds;
     * otherwise the method returns the argument itself, which is null for null input.
     */
    public static MessageModel clone(MessageModel message) {
        try {
            MessageModel ret = (MessageModel)message.clone();
            // New maps so that edits to the clone's ext or localData do not reach the source
            // message.
            ret.ext = new HashMap<>();
            ret.localData = new HashMap<>();
            Map<String, String> ext = message.ext;
            if (ext != null) {
                ret.ext.putAll(ext);
            }
            Map<String, String> localData = message.localData;
            if (localData != null) {
                ret.localData.putAll(localData);
            }
            return ret;
        } catch (Exception e) {
            if (Env.isDebug()) {
                throw new IllegalStateException(e);
            }
        }
        // Reached only when cloning failed outside debug; the caller then holds the same instance,
        // not a copy.
        return message;
    }

    /**
     * A null or empty list is returned as the same instance; otherwise a new ArrayList holds one
     * clone per element in the same order, and a null element turns into a null entry outside
     * debug.
     */
    public static List<MessageModel> listClone(List<MessageModel> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        List<MessageModel> ret = new ArrayList<>();
        for (MessageModel message : list) {
            ret.add(clone(message));
        }
        return ret;
    }


    /**
     * Maps and body are stored by reference, not copied. messageCode, sessionCode, account,
     * queryTime and queryId keep their defaults.
     */
    public MessageModel(Long id, String messageId, String sessionId, int senderAccountType, String senderId, int receiverAccountType,
                        String receiverId, long sendTime, String clientCode, long serverId, int status, String summary, int type, ChatMessageBody body,
                        Map<String, String> ext, long createTime, long modifyTime, long serverTime, int templateType, int cardType
            , String desc, Map<String, String> localData, boolean generateFromLocal) {

        this.id = id;
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.senderAccountType = senderAccountType;
        this.senderId = senderId;
        this.receiverAccountType = receiverAccountType;
        this.receiverId = receiverId;
        this.sendTime = sendTime;
        this.clientCode = clientCode;
        this.serverId = serverId;
        this.status = status;
        this.summary = summary;
        this.type = type;
        this.body = body;
        this.ext = ext;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.serverTime = serverTime;
        this.templateType = templateType;
        this.cardType = cardType;
        this.desc = desc;
        this.localData = localData;
        this.generateFromLocal = generateFromLocal;
    }

    public MessageModel() {
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public ChatMessageBody getBody() {
        return body;
    }

    public void setBody(ChatMessageBody body) {
        this.body = body;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public Object getDoData() {
        return doData;
    }

    @Override
    public void setDoData(Object doData) {
        this.doData = doData;
    }

    /**
     * The model is its own entity data, so tree code that reads this gets the same object.
     */
    @Override
    public Node getEntityData() {
        return this;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    public String getFromTaskId() {
        return fromTaskId;
    }

    public void setFromTaskId(String fromTaskId) {
        this.fromTaskId = fromTaskId;
    }

    public boolean getGenerateFromLocal() {
        return generateFromLocal;
    }

    public void setGenerateFromLocal(boolean generateFromLocal) {
        this.generateFromLocal = generateFromLocal;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Map<String, String> getLocalData() {
        return localData;
    }

    public void setLocalData(Map<String, String> localData) {
        this.localData = localData;
    }

    @Override
    public String getMergeTag() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    @Override
    public Code getNodeCode() {
        // Node identity is the message code, so it follows the messageId-then-clientCode rule
        // below.
        return getMessageCode();
    }

    @Override
    public int getNodeType() {
        // Fixed for every instance, matching isMessageNode true and isSessionNode false.
        return 2;
    }

    /**
     * Example: with messageCode null, messageId "" and clientCode "c1", the result is new
     * Code(null, "c1"); with messageId "m1" it is new Code("m1") and clientCode is ignored.
     */
    public Code getMessageCode() {
        if (messageCode != null) {
            return messageCode;
        }
        if (!TextUtils.isEmpty(messageId)) {
            return new Code(messageId);
        }
        return new Code(null,clientCode);
    }

    @Override
    public Code getParentCode() {
        // A message's parent in the tree is its session, so the parent code is whatever
        // getSessionCode gives.
        return getSessionCode();
    }

    public long getQueryId() {
        return queryId;
    }

    public void setQueryId(long queryId) {
        this.queryId = queryId;
    }

    public long getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(long queryTime) {
        this.queryTime = queryTime;
    }

    public int getReceiverAccountType() {
        return receiverAccountType;
    }

    public void setReceiverAccountType(int receiverAccountType) {
        this.receiverAccountType = receiverAccountType;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getSenderAccountType() {
        return senderAccountType;
    }

    public void setSenderAccountType(int senderAccountType) {
        this.senderAccountType = senderAccountType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public long getServerId() {
        return serverId;
    }

    public void setServerId(long serverId) {
        this.serverId = serverId;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public Map<String, String> getSessionData() {
        return null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Code getSessionCode() {
        if (sessionCode != null) {
            return sessionCode;
        }
        // sessionId may be "" here, giving a Code built from an empty id.
        return new Code(sessionId);
    }

    @Override
    public long getSortKey() {
        // Tree ordering among messages uses sendTime, not serverTime or createTime.
        return getSendTime();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public SyncContext getSyncContext() {
        return syncContext;
    }

    public void setSyncContext(SyncContext syncContext) {
        this.syncContext = syncContext;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean isMessageNode() {
        return true;
    }

    @Override
    public boolean isSessionNode() {
        return false;
    }

    /**
     * Only this object's ids decide which field is compared. Example: if this has messageId "m1",
     * another model with messageId "m1" is equal whatever its clientCode. If both ids are empty
     * here, only the same instance is equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MessageModel that = (MessageModel)o;
        if (!TextUtils.isEmpty(messageId)) {
            return TextUtils.equals(messageId, that.messageId);
        } else if (!TextUtils.isEmpty(clientCode)) {
            return TextUtils.equals(clientCode, that.clientCode);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Keys off the same field as equals, in the same order, so models that are equal by
        // messageId or clientCode share a hash.
        if (!TextUtils.isEmpty(messageId)) {
            return messageId.hashCode();
        } else if (!TextUtils.isEmpty(clientCode)) {
            return clientCode.hashCode();
        }
        // With neither id set, equals only matches the same instance, so super.hashCode() serves
        // as the fallback.
        return super.hashCode();
    }

    /**
     * Each key is applied only when its value has the exact boxed type the setter expects (Long,
     * Integer, String, Boolean, ChatMessageBody or Map); a value of another type, or null, is
     * skipped with no error. type, fromTaskId, account, queryTime and queryId have no key here.
     */
    @Override
    public void restoreSenseableData(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        if (map.containsKey("createTime")) {
            Object obj = map.get("createTime");
            if (obj instanceof Long) {
                setCreateTime((long)obj);
            }
        }
        if (map.containsKey("modifyTime")) {
            Object obj = map.get("modifyTime");
            if (obj instanceof Long) {
                setModifyTime((long)obj);
            }
        }
        if (map.containsKey("serverTime")) {
            Object obj = map.get("serverTime");
            if (obj instanceof Long) {
                setServerTime((long)obj);
            }
        }
        if (map.containsKey("id")) {
            Object obj = map.get("id");
            if (obj instanceof Long) {
                // The Long is unboxed to call the setter and boxed again into the field.
                setId((long)obj);
            }
        }
        if (map.containsKey("messageId")) {
            Object obj = map.get("messageId");
            if (obj instanceof String) {
                setMessageId((String)obj);
            }
        }
        if (map.containsKey("sessionId")) {
            Object obj = map.get("sessionId");
            if (obj instanceof String) {
                setSessionId((String)obj);
            }
        }
        if (map.containsKey("senderAccountType")) {
            Object obj = map.get("senderAccountType");
            if (obj instanceof Integer) {
                setSenderAccountType((int)obj);
            }
        }
        if (map.containsKey("senderId")) {
            Object obj = map.get("senderId");
            if (obj instanceof String) {
                setSenderId((String)obj);
            }
        }
        if (map.containsKey("receiverAccountType")) {
            Object obj = map.get("receiverAccountType");
            if (obj instanceof Integer) {
                setReceiverAccountType((int)obj);
            }
        }
        if (map.containsKey("receiverId")) {
            Object obj = map.get("receiverId");
            if (obj instanceof String) {
                setReceiverId((String)obj);
            }
        }
        // The key read for sendTime is "senderTime"; a map keyed "sendTime" leaves sendTime
        // unchanged.
        if (map.containsKey("senderTime")) {
            Object obj = map.get("senderTime");
            if (obj instanceof Long) {
                setSendTime((long)obj);
            }
        }
        if (map.containsKey("clientCode")) {
            Object obj = map.get("clientCode");
            if (obj instanceof String) {
                setClientCode((String)obj);
            }
        }
        if (map.containsKey("serverId")) {
            Object obj = map.get("serverId");
            if (obj instanceof Long) {
                setServerId((long)obj);
            }
        }
        if (map.containsKey("status")) {
            Object obj = map.get("status");
            if (obj instanceof Integer) {
                setStatus((int)obj);
            }
        }
        if (map.containsKey("summary")) {
            Object obj = map.get("summary");
            if (obj instanceof String) {
                setSummary((String)obj);
            }
        }
        if (map.containsKey("body")) {
            Object obj = map.get("body");
            if (obj instanceof ChatMessageBody) {
                setBody((ChatMessageBody)obj);
            }
        }
        if (map.containsKey("ext")) {
            Object obj = map.get("ext");
            if (obj instanceof Map) {
                // The cast is unchecked, and the map is stored by reference, so later changes to
                // it show up in this model.
                setExt((Map<String, String>)obj);
            }
        }
        if (map.containsKey("templateType")) {
            Object obj = map.get("templateType");
            if (obj instanceof Integer) {
                setTemplateType((int)obj);
            }
        }
        if (map.containsKey("cardType")) {
            Object obj = map.get("cardType");
            if (obj instanceof Integer) {
                setCardType((int)obj);
            }
        }
        if (map.containsKey("desc")) {
            Object obj = map.get("desc");
            if (obj instanceof String) {
                setDesc((String)obj);
            }
        }
        if (map.containsKey("localData")) {
            Object obj = map.get("localData");
            if (obj instanceof Map) {
                // Same unchecked cast and shared reference as ext above.
                setLocalData((Map<String, String>)obj);
            }
        }
        if (map.containsKey("generateFromLocal")) {
            Object obj = map.get("generateFromLocal");
            if (obj instanceof Boolean) {
                setGenerateFromLocal((boolean)obj);
            }
        }
    }

    @Override
    public String toString() {
        // doData, syncContext, account, fromTaskId, messageCode and sessionCode do not appear in
        // this text.
        return "MessageModel{" +
                "id=" + id +
                ", messageId='" + messageId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", senderAccountType=" + senderAccountType +
                ", senderId='" + senderId + '\'' +
                ", receiverAccountType=" + receiverAccountType +
                ", receiverId='" + receiverId + '\'' +
                ", sendTime=" + sendTime +
                ", clientCode='" + clientCode + '\'' +
                ", serverId=" + serverId +
                ", status=" + status +
                ", summary='" + summary + '\'' +
                ", type=" + type +
                ", body=" + body +
                ", ext=" + ext +
                ", createTime=" + createTime +
                ", modifyTime=" + modifyTime +
                ", serverTime=" + serverTime +
                ", templateType=" + templateType +
                ", cardType=" + cardType +
                ", desc='" + desc + '\'' +
                ", localData=" + localData +
                ", generateFromLocal=" + generateFromLocal +
                ", queryTime=" + queryTime +
                ", queryId=" + queryId +
                '}';
    }

    /**
     * Passing null clears the stored code but leaves messageId and clientCode as they were, so
     * getMessageCode falls back to them. A null id or client id inside the code is stored as "",
     * which keeps the isEmpty checks in equals and hashCode consistent.
     */
    public void setMessageCode(Code code) {
        this.messageCode = code;
        if (messageCode != null) {
            this.messageId = messageCode.getId() == null ? "" : messageCode.getId();
            this.clientCode = messageCode.getClientId() == null ? "" : messageCode.getClientId();
        }
    }

    /**
     * As with setMessageCode, null clears only the stored code and keeps sessionId; a code with a
     * null id sets sessionId to "".
     */
    public void setSessionCode(Code code) {
        this.sessionCode = code;
        if (code != null) {
            this.sessionId = code.getId() == null ? "" : code.getId();
        }
    }
}
