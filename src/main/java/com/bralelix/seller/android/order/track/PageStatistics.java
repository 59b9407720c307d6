/*
 * Reports a page problem as an analytics event by filling in the BaseStatistics contract. The tag
 * and page name are fixed strings. The three string dimensions are read from the PageInfo given to
 * the constructor, and both measure sets are empty. The ErrMsg enum lists result values that sit
 * alongside the PageInfo fields.
 */
package com.bralelix.seller.android.order.track;

import host.library.analytics.app.data.event.BaseStatistics;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PageStatistics extends BaseStatistics {

    public PageStatistics(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfo pageInfo;

    @Override
    public String getTag() {
        return "page";
    }

    @Override
    public String getPage() {
        return "page_exception";
    }

    @Override
    public HashMap<String, String> getDimensionValues() {
        HashMap<String, String> hashMap =  new HashMap<>();
        hashMap.put("p_page", pageInfo.page);
        hashMap.put("p_errMsg", pageInfo.errMsg);
        hashMap.put("p_api", pageInfo.api);
        return hashMap;
    }

    @Override
    public Set<String> getDimensionKeys() {
        Set<String> set = new HashSet<>();
        set.add("p_page");
        set.add("p_errMsg");
        set.add("p_api");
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

    public enum ErrMsg {
        ok, //成功
        api_failed, //接口调用失败
        api_block, //接口有被拦截
        api_no_data, //接口返回数据为空
        unknown //原因未知
    }

    public static class PageInfo implements Cloneable {
        //p_page: 	表示页面
        //p_errMsg: 	表示具体错误标示
        //p_api: 		表示引起页面不可用的api

        public String page;
        public String errMsg;
        public String api;
    }
}
