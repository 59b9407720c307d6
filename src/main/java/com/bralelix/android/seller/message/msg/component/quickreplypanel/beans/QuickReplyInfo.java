/*
 * Holds one quick-reply entry as six string fields. The fields are filled either through the
 * setters after the empty constructor, or all at once from a JSON object. The class is
 * Serializable, and every field is a String.
 */
package com.bralelix.android.seller.message.msg.component.quickreplypanel.beans;

import java.io.Serializable;

import org.json.JSONObject;

public class QuickReplyInfo implements Serializable {

    private String actionCode;
    private String actionType;
    private String href;

    private String id;
    private String mdsCode;
    private String txt;

    /**
     * Marker value that actionType can be compared with for entries that carry a link. This class
     * never compares it itself.
     */
    public static final String ACTION_TYPE_HREF = "href";

    public QuickReplyInfo(){

    }

    /**
     * Each field is read with optString, so a missing key yields an empty string rather than null
     * or an exception. A null jsonObject throws NullPointerException on the first call.
     */
    public QuickReplyInfo(JSONObject jsonObject) {
        this.txt = jsonObject.optString("txt");
        this.actionCode = jsonObject.optString("actionCode");
        this.mdsCode = jsonObject.optString("mdsCode");
        this.id = jsonObject.optString("id");
        this.actionType = jsonObject.optString("actionType");
        this.href = jsonObject.optString("href");
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionType() {
        return actionType;
    }

    public String getHref() {
        return href;
    }

    public String getId() {
        return id;
    }

    public String getMdsCode() {
        return mdsCode;
    }

    public String getTxt() {
        return txt;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMdsCode(String mdsCode) {
        this.mdsCode = mdsCode;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }
}
