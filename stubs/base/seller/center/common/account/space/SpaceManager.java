/*
 * Stand-in for the seller-center framework's space manager (the maker's framework, not served): the
 * plug-in platform's space of the signed-in seller, as the app's session keeps it.
 */
package base.seller.center.common.account.space;

import lib.center.app.core.foundation.common.SessionUtils;

public class SpaceManager {
    public static String getSpaceId() {
        return SessionUtils.getSpaceId();
    }
}
