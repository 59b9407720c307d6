/*
 * Reports the outcome of one auto-login attempt as an analytics event tagged "login" and named
 * "autologin_rs". The AutologinData passed in supplies three string dimensions and there are no
 * measures. The object is read each time getDimensionValues runs, so later changes to its fields
 * show up in later reads.
 */
package com.alibaba.aliexpress.seller.track;

import host.library.analytics.app.data.event.BaseStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class AutologinStatistics extends BaseStatistics {
    private static final String eventName = "autologin_rs";
    private static final String category = "login";
    private AutologinData data;

    public AutologinStatistics(AutologinData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> map = new HashMap<>();
        // data must not be null, or this throws; null fields are stored as null map values.
        map.put("a_hid", data.hid);
        map.put("a_autologintoken", data.autologinToken);
        map.put("a_ret", data.ret);
        return map;
    }

    /**
     * Lists the same three keys that getDimensionValues fills; keep both in step when adding a field.
     */
    @Override
    public Set<String> getDimensionKeys() {
        Set<String> set = new HashSet<>();
        set.add("a_hid");
        set.add("a_autologintoken");
        set.add("a_ret");
        return set;
    }

    @Override
    public HashMap<String, Double> getMeasureValues() {
        return new HashMap<>();
    }

    @Override
    public Set<String> getMeasureKeys() {
        return new HashSet<>();
    }

    @Override
    public String getTag() {
        return category;
    }

    @Override
    public String getPage() {
        return eventName;
    }

    public static class AutologinData implements Cloneable {
        public String hid;
        public String autologinToken;
        public String ret;
    }

    /**
     * ret is a plain String, so nothing here ties it to these names.
     */
    public enum Ret {
        success,
        failed
    }
}
