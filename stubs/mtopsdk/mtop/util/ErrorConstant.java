// Stand-in for the gateway SDK's return codes (outside code): the codes that the stand-in
// client and the replacement server give, and the checks that the app's callers make on them.
package mtopsdk.mtop.util;

public class ErrorConstant {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRMSG_NETWORK_ERROR = "Network error";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRMSG_JSONDATA_PARSE_ERROR = "Answer could not be read";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRCODE_SESSION_INVALID = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_API_LOCKED = "FAIL_SYS_API_LOCKED";
    public static final String ERRCODE_EXPIRED_REQUEST = "FAIL_SYS_REQUEST_EXPIRED";

    public static boolean isSuccess(String retCode) {
        return SUCCESS.equals(retCode);
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_SESSION_INVALID.equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }

    /** A code that the client gave itself, not the server. */
    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }

    /** A code of the gateway (not of the business). */
    public static boolean isSystemError(String retCode) {
        return retCode != null && (retCode.startsWith("FAIL_SYS_") || retCode.startsWith("ANDROID_SYS_"));
    }

    public static boolean isExpiredRequest(String retCode) {
        return ERRCODE_EXPIRED_REQUEST.equals(retCode);
    }

    public static boolean isApiLocked(String retCode) {
        return ERRCODE_API_LOCKED.equals(retCode);
    }

    /** Whether a failed sign-in came from the network, which leaves the session as it is. */
    public static boolean k(String retCode) {
        return isNetworkError(retCode);
    }
}
