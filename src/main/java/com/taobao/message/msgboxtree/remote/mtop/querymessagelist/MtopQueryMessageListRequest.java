/*
 * A mutable request object for a message-list query, holding the call settings (API name, version,
 * and the ecode and session flags) alongside query parameters such as fetch count, start time,
 * node id, account type and session view id. Callers fill it through setters and read it back
 * through getters. The access key and access token are taken from Env once, when each instance is
 * created.
 */
package com.taobao.message.msgboxtree.remote.mtop.querymessagelist;

import mtoprequest.MtopRequest2;

import com.taobao.message.kit.util.Env;

public class MtopQueryMessageListRequest implements MtopRequest2 {

    /**
     * These four call settings are per-instance fields, not constants, so each request can change
     * them through its setters; by default the version is 1.0, no ecode is needed and a session is
     * needed.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * 接入申请到的accessKey，针对不同的接入应用需要不同的accessKey
     */
    private String accessKey = Env.getMtopAccessKey();
    /**
     * 要拉取的消息数量
     */
    private long fetchCount = 0;
    /**
     * 从这个时间点开始拉取用户会话列表
     */
    private long startTime = 0;

    /**
     * Like accessKey, this is read from Env once by the field initializer, so a later change in
     * Env is not seen by an existing request unless setAccessToken is called.
     */
    private String accessToken = Env.getMtopAccessToken();

    /**
     * Node 的 code(entitytype,targetType)
     */
    private String nodeId = null;

    /**
     * 账号类型，1：用户，2：商家
     */
    private int accountType = 2;

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public long getFetchCount() {
        return fetchCount;
    }

    public void setFetchCount(long fetchCount) {
        this.fetchCount = fetchCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    /**
     * There is no initializer, so this stays null until setSessionViewId is called, unlike the
     * numeric fields, which start at zero.
     */
    private String sessionViewId;

    public String getSessionViewId() {
        return sessionViewId;
    }

    public void setSessionViewId(String sessionViewId) {
        this.sessionViewId = sessionViewId;
    }
}
