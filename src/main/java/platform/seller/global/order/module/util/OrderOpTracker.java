/*
 * Sends order-operation clicks and custom events to TrackUtil, each with a copy of the caller's
 * arguments plus an spm entry when one is given.
 */
package platform.seller.global.order.module.util;

import app.monitor4.TrackUtil;

import java.util.HashMap;
import java.util.Map;

/** Tracks the order operations: the clicks that open them and the confirmations that send them. */
public class OrderOpTracker {

    public static void trackClick(String page, String controlName, String spm, Map<String, String> args) {
        TrackUtil.trackButtonClick(page, controlName, withSpm(spm, args));
    }

    public static void track(String page, String eventId, String spm, Map<String, String> args) {
        TrackUtil.trackCustomEvent(page, eventId, withSpm(spm, args));
    }

    private static Map<String, String> withSpm(String spm, Map<String, String> args) {
        // Copying leaves the caller's map unchanged and lets a null args still carry spm; an spm
        // of null adds nothing, and a given spm replaces any spm already in args.
        Map<String, String> all = args == null ? new HashMap<>() : new HashMap<>(args);
        if (spm != null) {
            all.put("spm", spm);
        }
        return all;
    }
}
