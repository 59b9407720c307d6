package com.taobao.message.kit.monitor.utim;

import org.json.JSONObject;

/**
 * The monitor record of one session request: who it is between, the session's version.
 */
public class IMSessionMonitor extends UTMonitorHeader {
    public String from;
    public String to;
    public String fromAccountType;
    public String toAccountType;
    public String sVersion;

    public IMSessionMonitor() {
    }

    /**
     * From a piece of server data ({"header": ..., "body": ...}) that carries a session.
     */
    public IMSessionMonitor(String data) {
        JSONObject body = IMMessageMonitor.body(data);
        id = body.optString("sessionId", body.optString("id", ""));
        sVersion = body.optString("sessionVersion", body.optString("version", ""));
        from = body.optString("userId", null);
        to = body.optString("targetId", null);
    }
}
