// Stand-in for the AB test SDK's variation: one named value of an experiment's bucket.
package com.alibaba.ut.abtest;

public class Variation {
    private final String value;

    public Variation(String name, String value) {
        this.value = value;
    }

    public boolean getValueAsBoolean(boolean defaultValue) {
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    public String getValueAsString(String defaultValue) {
        return value == null ? defaultValue : value;
    }
}
