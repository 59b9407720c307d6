/*
 * Holds the parameters of the session-list query as a plain bean; each field keeps its default
 * unless a caller overrides it through a setter.
 */
package com.taobao.message.msgboxtree.remote.mtop.querySessionList;

import mtoprequest.MtopRequest2;

import com.taobao.message.kit.util.Env;

public class MtopMessageboxInboxViewQuerySessionListRequest implements MtopRequest2 {

    /**
     * Empty until set; the callers in this program set it from the configured API map before
     * sending.
     */
    private String API_NAME = "";
    private String VERSION = "1.0";
    /**
     * NEED_ECODE and NEED_SESSION both start true; the session-list callers shown never change
     * them.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    private String accessKey;
    /**
     * fetchCount, startTime and sessionVersion start at 0; each query overload sets only the
     * fields it pages by.
     */
    private int fetchCount = 0;
    private long startTime = 0;
    private long sessionVersion = 0;
    /**
     * Defaults to "version", which fits the sessionVersion paging of the three-argument query; the
     * cursor-based query sets it to null.
     */
    private String sortBy = "version";
    private String accessToken;
    private int accountType = 0;
    /**
     * Starts empty; only the four-argument session query fills it.
     */
    private String fromSessionList = "";


    /**
     * The access key and token are read from Env once, at construction. The key can later be
     * replaced with setAccessKey, but the token cannot.
     */
    public MtopMessageboxInboxViewQuerySessionListRequest() {
        accessKey = Env.getMtopAccessKey();
        accessToken = Env.getMtopAccessToken();
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessKey() {
        return accessKey;
    }


    public void setFromSessionList(String fromSessionList) {
        this.fromSessionList = fromSessionList;
    }

    public String getFromSessionList() {
        return fromSessionList;
    }

    public String getAccessToken() {
        return accessToken;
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

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    public int getFetchCount() {
        return fetchCount;
    }

    public void setFetchCount(int fetchCount) {
        this.fetchCount = fetchCount;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getSessionVersion() {
        return sessionVersion;
    }

    public void setSessionVersion(long sessionVersion) {
        this.sessionVersion = sessionVersion;
    }

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }


}
