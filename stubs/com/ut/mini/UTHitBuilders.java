// Stand-in for the maker's user-tracking SDK (com.ut.mini), which no registry serves. There is no
// tracking server to send to: the tracker keeps what it is told in memory.
package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

public class UTHitBuilders {
    public static class UTHitBuilder {
        protected final Map<String, String> fields = new HashMap<>();

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                fields.putAll(properties);
            }
            return this;
        }

        public UTHitBuilder setProperty(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    /** A click on a control of a page: event id 2101. */
    public static class UTControlHitBuilder extends UTHitBuilder {
        public UTControlHitBuilder(String controlName) {
            this(null, controlName);
        }

        public UTControlHitBuilder(String page, String controlName) {
            fields.put("PAGE", page);
            fields.put("EVENTID", "2101");
            fields.put("ARG1", page == null ? controlName : page + "_" + controlName);
        }
    }

    /** A custom event: event id 19999, on the page that setEventPage names. */
    public static class UTCustomHitBuilder extends UTHitBuilder {
        public UTCustomHitBuilder(String eventLabel) {
            fields.put("EVENTID", "19999");
            fields.put("ARG1", eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String page) {
            fields.put("PAGE", page);
            return this;
        }
    }
}
