package com.zalnotra.msg.ui.chattingReport.mtop;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Holds the fields of a report submission and turns them into a request map. The API name, version
 * and the two need flags have defaults that the setters can replace. toRequestMap puts those four
 * values at the top level of the map. The reason category, description, both user ids and the
 * session id are packed into one JSON string stored under requestData.
 */
public class ReportSubmitRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.global.ae.im.biz.seller.report";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    private String reportDesc = null;

    public String getSessionViewId() {
        return sessionViewId;
    }

    public void setSessionViewId(String sessionViewId) {
        this.sessionViewId = sessionViewId;
    }

    private String sessionViewId = null;


    public String getReportUserId() {
        return reportUserId;
    }

    public void setReportUserId(String reportUserId) {
        this.reportUserId = reportUserId;
    }

    private String reportUserId = null;

    public String getReportedUserId() {
        return reportedUserId;
    }

    public void setReportedUserId(String reportedUserId) {
        this.reportedUserId = reportedUserId;
    }

    private String reportedUserId = null;

    private String reasonCategory = null;

    private static final String CATEGORY_OTHER = "1004936005";

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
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

    public void setReportDesc(String reportDesc) {
        this.reportDesc = reportDesc;
    }

    public void setReasonCategory(String reasonCategory) {
        this.reasonCategory = reasonCategory;
    }

    public String getAPI_NAME() {
        return this.API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public String getReportDesc() {
        return reportDesc;
    }

    public String getReasonCategory() {
        return reasonCategory;
    }

    /**
     * Builds a new map on each call, so later setter calls do not change maps that were already
     * returned. Example: with reasonCategory set to a reason code and reportDesc set to the typed
     * text, requestData becomes a JSON object string holding those two values plus reportUserId,
     * reportedUserId and sessionViewId. Any field that was never set stays at its initial null.
     */
    public Map<String, Object> toRequestMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("apiVersion", VERSION);
        map.put("apiName", API_NAME);
        // The flags are stored as Boolean objects, not as strings.
        map.put("needEcode", NEED_ECODE);
        map.put("needSession", NEED_SESSION);

        JSONObject reqData = new JSONObject();
        reqData.put("reasonCategory", reasonCategory);
        reqData.put("reportDesc", reportDesc);
        reqData.put("reportUserId",reportUserId);
        reqData.put("reportedUserId",reportedUserId);
        reqData.put("sessionViewId",sessionViewId);
        // The request data is sent as one serialized string, not as nested map entries.
        map.put("requestData", reqData.toJSONString());
        return map;
    }
}
