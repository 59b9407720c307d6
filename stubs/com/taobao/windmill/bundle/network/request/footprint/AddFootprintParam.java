/* Stand-in for the mini-app runtime's footprint request parameters (the maker's runtime, which no file holds): the url of the mini app that was opened. */
package com.taobao.windmill.bundle.network.request.footprint;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class AddFootprintParam extends MtopRequestParams {
    public String url;

    public AddFootprintParam(String url) {
        this.url = url;
        needLogin = true;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        return map;
    }
}
