/*
 * Stand-in for the framework's gateway session helper (the maker's framework, not served): the
 * user and session id that the gateway client's requests carry.
 */
package appkit.seller.center.core.common.net.session;

import app.runtime.global.AppGlobals;
import mtopsdk.mtop.intf.Mtop;

public class SessionHelper {
    public static void setSession(String userId, String sessionId) {
        Mtop.instance("INNER", AppGlobals.getContext()).registerSessionInfo(sessionId, userId);
    }
}
