package com.alibaba.aliexpress.gundam.ocean.netscene;

import com.alibaba.fastjson.JSONObject;

/**
 * The answer of one request in two parts: the head (the outcome) and the body (the business data
 * that the scene reads into its result type).
 */
public class GdmOceanParam2Result {
    public Head head;
    public JSONObject body;

    public GdmOceanParam2Result() {
    }

    public GdmOceanParam2Result(Head head, JSONObject body) {
        this.head = head;
        this.body = body;
    }

    /**
     * code is "200" on success, "1000" when the client or the network failed and "500" for a
     * failure that the server gave; serverErrorCode is the server's own code.
     */
    public static class Head {
        public String code;
        public String serverErrorCode;
        public String message;
        public String ab;
        public long serverTime;

        public boolean isSuccess() {
            return "200".equals(code);
        }
    }
}
