/*
 * Stand-in for the seller-center framework's session space (the other app version's framework,
 * which no file holds): the plug-in space of the session, as the plug-in host's session gives it.
 */
package base.app.lib.core.user.session;

import lib.center.app.core.foundation.common.SessionUtils;

public class SpaceIdProvider {
    public static String getSpaceId() {
        return SessionUtils.getSpaceId();
    }
}
