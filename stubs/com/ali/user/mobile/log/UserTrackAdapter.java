/*
 * Stand-in for the sign-in SDK's tracking adapter (a sign-in service, not rebuilt): hands each
 * event to the user-tracking stand-in's default tracker.
 */
package com.ali.user.mobile.log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends each hit to the default tracker; custom events copy args into a new map, adding non-null
 * arg1 and arg2, and exposures append _Show to the control.
 */
public class UserTrackAdapter {
    public static void sendUT(String event) {
        sendUT(null, event, null, null, null);
    }

    public static void sendUT(String page, String event) {
        sendUT(page, event, null, null, null);
    }

    public static void sendControlUT(String page, String control, String arg1, Map<String, String> args) {
        UTHitBuilders.UTControlHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(page, control);
        builder.setProperties(args == null ? new HashMap<String, String>() : args);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /** A view shown on a page, tracked as the control's exposure. */
    public static void UIShown(String page, String control, String spm) {
        Map<String, String> args = new HashMap<>();
        args.put("spm", spm);
        sendUT(page, control + "_Show", null, null, args);
    }

    public static void sendUT(String page, String event, String arg1, String arg2, Map<String, String> args) {
        Map<String, String> properties = new HashMap<>();
        if (args != null) {
            properties.putAll(args);
        }
        if (arg1 != null) properties.put("arg1", arg1);
        if (arg2 != null) properties.put("arg2", arg2);
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(event);
        builder.setEventPage(page);
        builder.setProperties(properties);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }
}
