package com.taobao.message.kit.monitor.utim;

import org.json.JSONObject;

/**
 * The monitor record of one message: who sent it to whom, under its client id.
 */
public class IMMessageMonitor extends UTMonitorHeader {
    public String from;
    public String to;
    public String fromAccountType;
    public String toAccountType;

    public IMMessageMonitor() {
    }

    /**
     * From a piece of server data ({"header": ..., "body": ...}) that carries a message.
     */
    public IMMessageMonitor(String data) {
        JSONObject body = body(data);
        id = body.optString("clientId", body.optString("messageId", ""));
        from = body.optString("senderId", null);
        to = body.optString("receiverId", null);
    }

    static JSONObject body(String data) {
        try {
            JSONObject body = new JSONObject(data).optJSONObject("body");
            return body == null ? new JSONObject() : body;
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
