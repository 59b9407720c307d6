/*
 * Stand-in for the middleware framework's process helper (the other app version's framework, which no
 * file holds): the name of this process.
 */
package lib.middleware.common.android.framework.env.process;

import android.app.Application;

public class ProcessUtils {
    public static String getProcessName() {
        return Application.getProcessName();
    }
}
