// Stand-in for the gateway SDK's code checks under the names that the app's callers use
// (outside code).
package mtopsdk.mtop.util;

public class a_2 {
    /** Whether the code is one that the client gave itself (a network or client failure). */
    public static boolean g(String retCode) {
        return ErrorConstant.isMtopSdkError(retCode);
    }

    public static boolean i(String retCode) {
        return ErrorConstant.isNetworkError(retCode);
    }

    public static boolean k(String retCode) {
        return ErrorConstant.isSessionInvalid(retCode);
    }

    public static boolean l(String retCode) {
        return ErrorConstant.isSuccess(retCode);
    }
}
