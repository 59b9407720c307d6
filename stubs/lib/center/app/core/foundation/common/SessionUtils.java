/*
 * Stand-in for the seller-center framework's session helper (the other app version's framework,
 * which no file holds): the plug-in space of the session, the platform's default space.
 */
package lib.center.app.core.foundation.common;

import com.taobao.qianniu.qap.plugin.QAPSpace;

public class SessionUtils {
    public static String getSpaceId() {
        return QAPSpace.DEFAULT.getSpaceId();
    }
}
