/*
 * Stand-in for the seller-center framework's sign-in tracking (the maker's framework, not served):
 * each step of a sign-in, with its member and detail, to the platform log.
 */
package base.seller.center.foundation.login.util;

import android.util.Log;

public class LoginTrackUtil {
    private static void track(String step, String userId, String detail) {
        Log.i("LoginTrack", step + " " + userId + " " + detail);
    }

    public static void trackAction(String userId, String action) {
        track("action", userId, action);
    }

    public static void trackRequest(String userId, String detail) {
        track("request", userId, detail);
    }

    public static void trackStart(String userId, String detail) {
        track("start", userId, detail);
    }

    public static void trackSuccess(String userId, String detail) {
        track("success", userId, detail);
    }

    public static void trackFail(String userId, String detail) {
        track("fail", userId, detail);
    }

    public static void trackError(String userId, String detail) {
        track("error", userId, detail);
    }

    public static void trackCookie(String userId, String detail) {
        track("cookie", userId, detail);
    }
}
