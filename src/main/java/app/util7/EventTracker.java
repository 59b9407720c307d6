/*
 * Offers shorter tracking calls that fill defaults and forward to two full methods: track goes
 * through sendTrackSimple to sendTrack with null extra and detail, and sendErrorTrack forwards to
 * sendTrackWithCode with the fixed code 19999.
 */
package app.util7;

import java.util.Map;

public class EventTracker {

    public static void sendTrack(String page, String action, String extra, String detail, Map<String, String> properties) {
    }

    public static void sendTrackSimple(String page, String action, Map<String, String> properties) {
        sendTrack(page, action, null, null, properties);
    }

    public static void track(String page, String action, Map<String, String> properties) {
        sendTrackSimple(page, action, properties);
    }

    public static void sendTrackWithCode(String page, int errorCode, String errorMsg, String extra, String detail, Map<String, String> properties) {
    }

    public static void sendErrorTrack(String page, String errorMsg, Map<String, String> properties) {
        sendTrackWithCode(page, 19999, errorMsg, null, null, properties);
    }

}
