/*
 * Defines the fixed error kinds of open-platform calls, each pairing a code with a user-facing
 * message. It also builds the JSON object that both these kinds and any ad-hoc error are answered
 * with.
 */
package com.taobao.windmill.bundle.wopc.common;

import com.alibaba.fastjson.JSONObject;

/** The errors that the mini app's open-platform calls answer with: a code and a message. */
public class WopcError {
    public enum ErrorType {
        PARAM_ERROR("PARAM_ERROR", "参数错误"),
        COMMON_ERROR("COMMON_ERROR", "请求失败"),
        NO_APP_KEY("NO_APP_KEY", "缺少appKey"),
        NO_LICENSE("NO_LICENSE", "没有调用权限"),
        UNSUPPORTED_API("UNSUPPORTED_API", "不支持的API"),
        USER_CANCEL("USER_CANCEL", "用户取消授权"),
        LICENSE_NET_ERROR("LICENSE_NET_ERROR", "权限列表请求失败"),
        AUTHINFO_NET_ERROR("AUTHINFO_NET_ERROR", "授权信息请求失败"),
        TOKEN_NET_ERROR("TOKEN_NET_ERROR", "授权令牌请求失败");

        public final String errorCode;
        public final String errorMsg;

        ErrorType(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }

        /**
         * Builds a new object on each call, so a caller may add keys without changing another
         * answer.
         */
        public JSONObject toJson() {
            return buildErrorJson(errorCode, errorMsg);
        }
    }

    /**
     * Used by the enum and by callers with their own code and message, so every error answer
     * carries the same two keys, errorCode and errorMsg.
     */
    public static JSONObject buildErrorJson(String errorCode, String errorMsg) {
        JSONObject json = new JSONObject();
        json.put("errorCode", errorCode);
        json.put("errorMsg", errorMsg);
        return json;
    }
}
