/*
 * Reports one login operation as an analytics event whose tag and page are both "login". Its five
 * string dimensions come straight from the LoginOptData fields, read each time getDimensionValues
 * runs, and it sends no measures.
 */
package com.alibaba.aliexpress.seller.track;

import host.library.analytics.app.data.event.BaseStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class LoginOptStatistics extends BaseStatistics {
    private LoginOptData data;

    public LoginOptStatistics(LoginOptData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        // data must not be null; a field left null is stored as a null value under its key rather
        // than left out.
        HashMap<String, String> map = new HashMap<>();
        map.put("l_ret", data.ret);
        map.put("l_msg", data.msg);
        map.put("l_type", data.type);
        map.put("l_page", data.page);
        map.put("l_process", data.process);
        return map;
    }

    /**
     * Must name exactly the keys that getDimensionValues fills.
     */
    @Override
    public Set<String> getDimensionKeys() {
        Set<String> set = new HashSet<>();
        set.add("l_ret");
        set.add("l_msg");
        set.add("l_type");
        set.add("l_page");
        set.add("l_process");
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
        return "login";
    }

    @Override
    public String getPage() {
        return "login";
    }

    /**
     * All five fields are plain Strings, so ret and type are free text here; the RetEnum and
     * TypeEnum names below are not enforced.
     */
    public static class LoginOptData implements Cloneable {
        public String ret;
        public String msg;
        public String type;
        public String page;
        public String process;
    }

    public enum RetEnum {
        ok,
        api_no_data,
        api_failed,
        loadcookie_failed,
        api_block,
        kickedOut,
        cancel,
        tooFrequent
    }

    public enum TypeEnum {
        login,
        autologin,
        logout,
        kickout
    }
}
