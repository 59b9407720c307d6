/*
 * Describes one sync pull request on top of MtopRequest. The constructor fixes the API name,
 * version and ecode/session flags on the base class, and getData() turns the fields given through
 * the setters into the JSON body. Namespace, account type, the per-type id map, fetch size and
 * source are set by callers; sdkVersion and protocolVersion default to "1". Any field left unset
 * is put into the body as its default, 0 or null.
 */
package com.taobao.message.sync.network.syncdata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

public class SyncDataRequest extends MtopRequest {
    /**
     * Candidate values for setSource, 1 and 0. Nothing here checks that the source set is one of
     * them.
     */
    public static final Integer SOURCE_VALUE_ACTIVE = Integer.valueOf(1);
    public static final Integer SOURCE_VALUE_PASSIVE = Integer.valueOf(0);
    private int namespace;
    private int accountType;
    private Map<String, Long> dataTypeIdMap;
    private String fetchSize;
    private String sdkVersion = "1";
    private Integer source;
    private String protocolVersion = "1";

    private String API_NAME = "mtop.taobao.wireless.lz.buyer.sync";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    public SyncDataRequest(){
        // Instance field initializers run after super() returns and before the setter calls below,
        // so API_NAME, VERSION and the two flags already hold their values here.
        super();
        setApiName(API_NAME);
        setVersion(VERSION);
        setNeedEcode(NEED_ECODE);
        setNeedSession(NEED_SESSION);
    }

    @Override
    public String getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("namespace", this.namespace);
        jsonObject.put("accountType", this.accountType);
        // The map is turned into a string first, so it is sent as a nested JSON string rather than
        // an object: {"a":5} becomes "dataTypeIdMap":"{\"a\":5}".
        jsonObject.put("dataTypeIdMap", JSON.toJSONString(this.dataTypeIdMap));
        jsonObject.put("fetchSize", this.fetchSize);
        jsonObject.put("sdkVersion", this.sdkVersion);
        jsonObject.put("source", this.source);
        jsonObject.put("protocolVersion", this.protocolVersion);
        return jsonObject.toJSONString();
    }

    public int getAccountType() {
        return this.accountType;
    }

    public Map<String, Long> getDataTypeIdMap() {
        return this.dataTypeIdMap;
    }

    public String getFetchSize() {
        return this.fetchSize;
    }

    public int getNamespace() {
        return this.namespace;
    }

    public String getProtocolVersion() {
        return this.protocolVersion;
    }

    public String getSdkVersion() {
        return this.sdkVersion;
    }

    public Integer getSource() {
        return this.source;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public void setDataTypeIdMap(Map<String, Long> dataTypeIdMap) {
        this.dataTypeIdMap = dataTypeIdMap;
    }

    public void setFetchSize(String fetchSize) {
        this.fetchSize = fetchSize;
    }

    public void setNamespace(int namespace) {
        this.namespace = namespace;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSource(Integer source) {
        this.source = source;
    }
}
