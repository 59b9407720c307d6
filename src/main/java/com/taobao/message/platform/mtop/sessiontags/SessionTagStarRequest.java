/*
 * Holds the parameters and session id for one request and flattens them into a parameter map. The
 * session id does not get its own map key; it is wrapped in a JSON object and stored as text under
 * requestData.
 */
package com.taobao.message.platform.mtop.sessiontags;

import mtoprequest.MtopRequest2;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SessionTagStarRequest implements MtopRequest2 {
  /**
   * VERSION, NEED_ECODE and NEED_SESSION have defaults. API_NAME has none, so apiName is put as
   * null unless setAPI_NAME runs before toRequestMap.
   */
  private String VERSION = "1.0";
  private String API_NAME;
  private boolean NEED_ECODE = true;
  private boolean NEED_SESSION = true;

  private String sessionId;

  public Map<String, Object> toRequestMap() {
    Map<String, Object> paramMap=new HashMap<>();
    paramMap.put("apiVersion",VERSION);
    paramMap.put("apiName",API_NAME);
    paramMap.put("needEcode",NEED_ECODE);
    paramMap.put("needSession",NEED_SESSION);
    JSONObject requestData = new JSONObject();
    requestData.put("sessionId",sessionId);
    // The value is a JSON string, not a map, so the map holds a String here; for example,
    // sessionId abc becomes {"sessionId":"abc"}.
    paramMap.put("requestData",requestData.toJSONString());
    return paramMap;
  }


  public String getAPI_NAME() {
    return API_NAME;
  }

  public String getSessionId() {
    return sessionId;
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

  public void setAPI_NAME(String API_NAME) {
    this.API_NAME = API_NAME;
  }

  public void setNEED_ECODE(boolean NEED_ECODE) {
    this.NEED_ECODE = NEED_ECODE;
  }

  public void setNEED_SESSION(boolean NEED_SESSION) {
    this.NEED_SESSION = NEED_SESSION;
  }

  public void setSessionId(String sessionId) {
    this.sessionId = sessionId;
  }

  public void setVERSION(String VERSION) {
    this.VERSION = VERSION;
  }
}
