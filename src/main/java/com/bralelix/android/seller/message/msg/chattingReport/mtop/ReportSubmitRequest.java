/*
 * Describes the request that submits a seller's report about a chat. Besides the API name, version
 * and encode and session flags, it carries the reason category, a description, the reporting and
 * reported user ids and the chat session view id. Callers fill these through the setters, and then
 * toRequestMap puts the API fields into the top-level map and the report fields into a JSON string
 * under requestData. Each accessor first checks through InstrumentAPI whether the static
 * $surgeonFlag hook supports its key; if so, it returns the hook's result instead of touching the
 * field.
 */
package com.bralelix.android.seller.message.msg.chattingReport.mtop;

import request.MtopRequest2;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;
import java.util.Map;

public class ReportSubmitRequest implements MtopRequest2 {
    /**
     * Static hook checked at the start of every method; when it does not support the method's key,
     * the method runs its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private String API_NAME = "mtop.global.ae.im.biz.seller.report";
    /**
     * Defaults used by toRequestMap unless replaced through the setters.
     */
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

    /**
     * All report fields start as null, and the setters store whatever they get without checks,
     * including null or empty strings; nothing here requires them to be set before toRequestMap.
     */
    private String reportDesc = null;
    private String sessionViewId = null;
    private String reportUserId = null;
    private String reportedUserId = null;
    private String reasonCategory = null;

    private static final String CATEGORY_OTHER = "1004936005";

    public String getAPI_NAME() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1295695140")) {
            return (String) surgeon.surgeon$dispatch("1295695140", new Object[]{this});
        }
        return API_NAME;
    }

    public String getReasonCategory() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-425648330")) {
            return (String) surgeon.surgeon$dispatch("-425648330", new Object[]{this});
        }
        return reasonCategory;
    }

    public String getReportDesc() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1535538503")) {
            return (String) surgeon.surgeon$dispatch("-1535538503", new Object[]{this});
        }
        return reportDesc;
    }

    public String getReportUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1451625134")) {
            return (String) surgeon.surgeon$dispatch("1451625134", new Object[]{this});
        }
        return reportUserId;
    }

    public String getReportedUserId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-2091183283")) {
            return (String) surgeon.surgeon$dispatch("-2091183283", new Object[]{this});
        }
        return reportedUserId;
    }

    public String getSessionViewId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "937408376")) {
            return (String) surgeon.surgeon$dispatch("937408376", new Object[]{this});
        }
        return sessionViewId;
    }

    public String getVERSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1011239866")) {
            return (String) surgeon.surgeon$dispatch("1011239866", new Object[]{this});
        }
        return VERSION;
    }

    public boolean isNEED_ECODE() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "188582009")) {
            return (Boolean) surgeon.surgeon$dispatch("188582009", new Object[]{this});
        }
        return NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2023070389")) {
            return (Boolean) surgeon.surgeon$dispatch("2023070389", new Object[]{this});
        }
        return NEED_SESSION;
    }

    public void setAPI_NAME(String API_NAME) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1629515834")) {
            surgeon.surgeon$dispatch("1629515834", new Object[]{this, API_NAME});
            return;
        }
        this.API_NAME = API_NAME;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-53563971")) {
            surgeon.surgeon$dispatch("-53563971", new Object[]{this, NEED_ECODE});
            return;
        }
        this.NEED_ECODE = NEED_ECODE;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1917932671")) {
            surgeon.surgeon$dispatch("-1917932671", new Object[]{this, NEED_SESSION});
            return;
        }
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * Setters only assign, so they must run before toRequestMap, which reads the fields at the
     * moment it is called and does not update its map afterwards.
     */
    public void setReasonCategory(String reasonCategory) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "572696936")) {
            surgeon.surgeon$dispatch("572696936", new Object[]{this, reasonCategory});
            return;
        }
        this.reasonCategory = reasonCategory;
    }

    /**
     * Stored as given; toRequestMap copies it under the reportDesc key with no trimming or length
     * limit.
     */
    public void setReportDesc(String reportDesc) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1828030533")) {
            surgeon.surgeon$dispatch("1828030533", new Object[]{this, reportDesc});
            return;
        }
        this.reportDesc = reportDesc;
    }

    /**
     * reportUserId and reportedUserId go to separate keys in requestData, so mixing up these two
     * setters changes which id is sent under which key.
     */
    public void setReportUserId(String reportUserId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-1846380048")) {
            surgeon.surgeon$dispatch("-1846380048", new Object[]{this, reportUserId});
            return;
        }
        this.reportUserId = reportUserId;
    }

    public void setReportedUserId(String reportedUserId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "480720945")) {
            surgeon.surgeon$dispatch("480720945", new Object[]{this, reportedUserId});
            return;
        }
        this.reportedUserId = reportedUserId;
    }

    public void setSessionViewId(String sessionViewId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1421192190")) {
            surgeon.surgeon$dispatch("1421192190", new Object[]{this, sessionViewId});
            return;
        }
        this.sessionViewId = sessionViewId;
    }

    public void setVERSION(String VERSION) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "-332588804")) {
            surgeon.surgeon$dispatch("-332588804", new Object[]{this, VERSION});
            return;
        }
        this.VERSION = VERSION;
    }

    /**
     * Returns a new HashMap on each call; the top-level keys hold the raw values, with needEcode
     * and needSession boxed as Boolean.
     */
    public Map<String, Object> toRequestMap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "538876117")) {
            return (Map) surgeon.surgeon$dispatch("538876117", new Object[]{this});
        }
        Map<String, Object> result = new HashMap<>();
        result.put("apiVersion", VERSION);
        result.put("apiName", API_NAME);
        result.put("needEcode", NEED_ECODE);
        result.put("needSession", NEED_SESSION);

        // The five report fields go into one JSON object whose keys match the field names.
        JSONObject requestDataObj = new JSONObject();
        requestDataObj.put("reasonCategory", this.reasonCategory);
        requestDataObj.put("reportDesc", this.reportDesc);
        requestDataObj.put("reportUserId", this.reportUserId);
        requestDataObj.put("reportedUserId", this.reportedUserId);
        requestDataObj.put("sessionViewId", this.sessionViewId);
        // fastjson leaves out null values when writing by default, so a field that was never set
        // is absent from requestData rather than sent as null. For example, with only
        // reasonCategory "c" and sessionViewId "s" set, requestData holds just those two keys, and
        // with none set it is "{}".
        result.put("requestData", requestDataObj.toJSONString());

        return result;
    }
}
