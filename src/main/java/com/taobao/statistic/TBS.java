package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

/**
 * The statistics entry points. A control click goes to the default user tracker as a control hit
 * (event 2101), a custom event as a custom hit, with the given "key=value" strings as properties.
 */
public class TBS {

    public static class Ext {
        /** A custom event of the page: its id, three values and "key=value" properties. */
        public static void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3,
                String... keyValues) {
            UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(String.valueOf(arg1));
            builder.setEventPage(pageName);
            java.util.Map<String, String> properties = properties(keyValues);
            properties.put("eventId", String.valueOf(eventId));
            properties.put("arg2", String.valueOf(arg2));
            properties.put("arg3", String.valueOf(arg3));
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        /** A custom event of no page: its id and one value. */
        public static void commitEvent(int eventId, Object arg1) {
            commitEvent(null, eventId, arg1, null, null);
        }
    }

    /** A web page's hit (toUT): its JSON parameters as the hit's properties, on the page shown now. */
    public static void h5UT(String params, android.content.Context context) {
        java.util.Map<String, String> hit = new java.util.HashMap<>();
        try {
            org.json.JSONObject json = new org.json.JSONObject(params);
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                hit.put(key, json.optString(key));
            }
        } catch (org.json.JSONException | NullPointerException e) {
            return;
        }
        hit.put("PAGE", UTPageHitHelper.getInstance().getCurrentPageName());
        UTAnalytics.getInstance().getDefaultTracker().send(hit);
    }

    static java.util.Map<String, String> properties(String... keyValues) {
        java.util.Map<String, String> properties = new java.util.HashMap<>();
        if (keyValues != null) {
            for (String keyValue : keyValues) {
                int split = keyValue == null ? -1 : keyValue.indexOf('=');
                if (split > 0) {
                    properties.put(keyValue.substring(0, split), keyValue.substring(split + 1));
                }
            }
        }
        return properties;
    }

    public static class Page {
        /** A click on a button of the page that is shown now, named by the text given. */
        public static void buttonClicked(String buttonName) {
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(
                    UTPageHitHelper.getInstance().getCurrentPageName(), buttonName);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }

    public static class Adv {
        /** A click on the control of the page that is shown now. */
        public static void ctrlClicked(CT type, String controlName, String... keyValues) {
            ctrlClicked(UTPageHitHelper.getInstance().getCurrentPageName(), type, controlName, keyValues);
        }

        public static void ctrlClicked(String pageName, CT type, String controlName, String... keyValues) {
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, type + "-" + controlName);
            builder.setProperties(properties(keyValues));
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }

        /** The same click, its key=value pairs given in one text, each followed by a comma. */
        public static void ctrlClickedOnPage(String pageName, CT type, String controlName, String keyValues) {
            ctrlClicked(pageName, type, controlName, keyValues.split(","));
        }
    }
}
