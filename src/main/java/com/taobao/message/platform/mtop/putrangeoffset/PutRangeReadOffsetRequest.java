package com.taobao.message.platform.mtop.putrangeoffset;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The read mark of a conversation: its messages up to the timestamp are read (ext names the
 * buyer), in the map form of the network layer, as the batch-send request has it.
 */
public class PutRangeReadOffsetRequest {
    private String API_NAME;
    private String VERSION = "1.0";
    private String sessionId;
    private long timestamp;
    private Map<String, Object> ext;

    public Map<String, Object> toRequestMap() {
        Map<String, Object> requestMap = new HashMap<>();
        requestMap.put("apiVersion", VERSION);
        requestMap.put("apiName", API_NAME);
        requestMap.put("needEcode", true);
        requestMap.put("needSession", true);
        requestMap.put("requestMode", "post");
        JSONObject requestBody = new JSONObject();
        requestBody.put("sessionId", sessionId);
        requestBody.put("timestamp", timestamp);
        requestBody.put("ext", ext == null ? null : JSONObject.toJSONString(ext));
        requestMap.put("requestData", requestBody.toJSONString());
        return requestMap;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
