package com.taobao.statistic.net.response;

import org.json.JSONObject;

/** Whether the upload server took the records: its JSON answer says "success": true. */
public class ResponseValidator {
    public static boolean isSuccess(String response) {
        if (response == null || response.length() == 0) {
            return false;
        }
        try {
            return new JSONObject(response).optBoolean("success", false);
        } catch (Exception e) {
            return false;
        }
    }
}
