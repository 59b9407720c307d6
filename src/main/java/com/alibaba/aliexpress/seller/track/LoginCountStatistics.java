/*
 * Reports how often a user logged in, as an analytics event tagged "login" and named
 * "login_count". The 24-hour and 5-minute counts from LoginCountData become two numeric measures.
 * They are read from the object each time getMeasureValues runs.
 */
package com.alibaba.aliexpress.seller.track;

import host.library.analytics.app.data.event.BaseStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginCountStatistics extends BaseStatistics {
    private LoginCountData data;

    /**
     * The object is kept by reference, so counts changed after construction are what get reported.
     */
    public LoginCountStatistics(LoginCountData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        return new HashMap<>();
    }

    /**
     * Declares "l_type" as a string key, while getDimensionValues puts no entries.
     */
    @Override
    public Set<String> getDimensionKeys() {
        Set<String> set = new HashSet<>();
        set.add("l_type");
        return set;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        HashMap<String, Double> map = new HashMap<>();
        // The int counts widen exactly to double, so a count of 3 is reported as 3.0; data must
        // not be null.
        map.put("l_logincount_24h", (double)data.loginCount24h);
        map.put("l_logincount_5m", (double)data.loginCount5m);
        return map;
    }

    /**
     * Same two keys as getMeasureValues.
     */
    @Override
    public Set<String> getMeasureKeys() {
        Set<String> set = new HashSet<>();
        set.add("l_logincount_24h");
        set.add("l_logincount_5m");
        return set;
    }

    @Override
    public String getTag() {
        return "login";
    }

    @Override
    public String getPage() {
        return "login_count";
    }

    public static class LoginCountData implements Cloneable {
        public String hid;
        public int loginCount24h;
        public int loginCount5m;
    }

    public enum TypeEnum {
        login,
        autologin,
        logout,
        kickout
    }
}
