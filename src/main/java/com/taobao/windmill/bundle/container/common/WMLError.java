/*
 * Lists the container's failure kinds as an enum whose constants pair a fixed code string, each
 * starting with "WML_", with a message in Chinese for display.
 */
package com.taobao.windmill.bundle.container.common;

/** The container's errors: each with the code that its logs and error page show, and a message. */
public class WMLError {
    public enum ErrorType {
        BAD_APP_CODE("WML_BAD_APP_CODE", "程序码解析失败"),
        BAD_APP_CONFIG("WML_BAD_APP_CONFIG", "app.config.json 格式错误"),
        APP_CONFIG_NOT_FOUND("WML_APP_CONFIG_NOT_FOUND", "找不到 app.config.json"),
        APP_INFO_NOT_FOUND("WML_APP_INFO_NOT_FOUND", "找不到应用信息"),
        APP_UNZIP_ERROR("WML_APP_UNZIP_ERROR", "应用包解压失败"),
        INVALID_APP_URL("WML_INVALID_APP_URL", "应用包地址无效"),
        INVALID_ZCACHEKEY_AND_APP_URL("WML_INVALID_ZCACHEKEY_AND_APP_URL", "应用包地址和缓存键都无效"),
        INVALID_OPERATION("WML_INVALID_OPERATION", "无效操作"),
        JSC_INIT_TIMEOUT("WML_JSC_INIT_TIMEOUT", "JS 引擎初始化超时"),
        JSON_PARSE_ERROR("WML_JSON_PARSE_ERROR", "JSON 解析失败"),
        LAUNCHER_COMMON_ERROR("WML_LAUNCHER_COMMON_ERROR", "启动失败"),
        /**
         * Unlike the others, this message ends in a full-width colon, so text joined after it
         * follows the colon.
         */
        PAGE_NOT_FOUND("WML_PAGE_NOT_FOUND", "找不到页面："),
        PARAM_ERROR("WML_PARAM_ERROR", "参数错误"),
        ZCACHE_LOAD_APP_ERROR("WML_ZCACHE_LOAD_APP_ERROR", "应用包加载失败"),
        ZCACHE_TIMEOUT_ERROR("WML_ZCACHE_TIMEOUT_ERROR", "应用包加载超时");

        /**
         * Both fields are final and set only by the constructor, so each constant's code and
         * message cannot change.
         */
        public final String errorCode;
        public final String errorMsg;

        ErrorType(String errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }
}
