/*
 * Holds process-wide flow state in static fields. addFlowHeader adds "f" with flowValue only when
 * flowStartTime is positive, and CommonHeaderUtil reads flowEnabledTime.
 */
package app.security.sign;

import androidx.annotation.NonNull;

import app.net.request.ExtraParams;

public class FlowHeaderUtil {

    public static long flowEnabledTime = 0L;
    public static String flowValue = "";
    public static long flowStartTime = 0L;

    public static void addFlowHeader( @NonNull ExtraParams.HeadersBuilder headers) {
        if (flowStartTime > 0) {
            headers.put("f", flowValue);

        }
    }
}
