/*
 * Stand-in for the other app version's runtime helper (its framework, which no file holds): whether
 * this is a debug build, and the session: its id, the gateway client's session token, and its
 * cookies, those that the session service keeps (none while no session service is registered).
 */
package lib.foundation.shared.core.base.env.runtime;

import com.global.seller.center.foundation.router.service.login.ISessionService;

import java.util.List;

import app.runtime.global.AppGlobals;
import common.router.service.core.launcher.ServiceRouter;
import mtopsdk.mtop.intf.Mtop;

public class AppRuntimeUtils {
    private static final SessionInfo SESSION_INFO = new SessionInfo();

    public static boolean isDebugEnv() {
        return AppGlobals.isDebuggable();
    }

    public static SessionInfo getSessionInfo() {
        return SESSION_INFO;
    }

    public static class SessionInfo {
        public String getSessionId() {
            return Mtop.instance("INNER", null).getSid();
        }

        public List<String> getCookies() {
            ISessionService sessionService = ServiceRouter.getInstance().getService(ISessionService.class);
            return sessionService == null ? null : sessionService.getCookies();
        }
    }
}
