/*
 * Reports a page-level error as an analytics event in category "page" named "page_exception". It
 * carries the page, the error message and the API as three string values and no numeric ones. It
 * implements the string/numeric/category/event-name methods of its BaseStatistics.
 */
package com.alibaba.aliexpress.seller.track;

import base.seller.middleware.core.framework.track.BaseStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PageStatistics extends BaseStatistics {
    private PageData data;
    private static final String eventName = "page_exception";
    private static final String category = "page";

    public PageStatistics(PageData data) {
        this.data = data;
    }

    @Override
    public HashMap<String, String> getStringValues() {
        // Values are read from data on each call; data must not be null, and null fields become
        // null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("p_page", data.page);
        map.put("p_errMsg", data.errMsg);
        map.put("p_api", data.api);
        return map;
    }

    @Override
    public Set<String> getStringKeys() {
        Set<String> set = new HashSet<>();
        set.add("p_page");
        set.add("p_errMsg");
        set.add("p_api");
        return set;
    }

    @Override
    public HashMap<String, Double> getNumericValues() {
        return new HashMap<>();
    }

    @Override
    public Set<String> getNumericKeys() {
        return new HashSet<>();
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getEventName() {
        return eventName;
    }

    public static class PageData implements Cloneable {
        public String page;
        public String errMsg;
        public String api;
    }

    /**
     * errMsg is a String, so these names are not enforced by PageData.
     */
    public enum ErrMsg {
        ok,
        api_failed,
        api_block,
        api_no_data,
        unknown
    }
}
