package com.taobao.statistic;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.UTPageHitHelper;

/**
 * The statistics entry points. A control click goes to the default user tracker as a control hit
 * (event 2101) whose properties are the given "key=value" strings.
 */
public class TBS {

    public static class Adv {
        /** A click on the control of the page that is shown now. */
        public static void ctrlClicked(CT type, String controlName, String... keyValues) {
            ctrlClicked(UTPageHitHelper.getInstance().getCurrentPageName(), type, controlName, keyValues);
        }

        public static void ctrlClicked(String pageName, CT type, String controlName, String... keyValues) {
            UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, type + "-" + controlName);
            java.util.Map<String, String> properties = new java.util.HashMap<>();
            if (keyValues != null) {
                for (String keyValue : keyValues) {
                    int split = keyValue == null ? -1 : keyValue.indexOf('=');
                    if (split > 0) {
                        properties.put(keyValue.substring(0, split), keyValue.substring(split + 1));
                    }
                }
            }
            builder.setProperties(properties);
            UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        }
    }
}
