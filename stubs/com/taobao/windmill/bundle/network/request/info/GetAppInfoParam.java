/* Stand-in for the mini-app runtime's app-information request parameters (the maker's runtime, which no file holds): the app's code. */
package com.taobao.windmill.bundle.network.request.info;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetAppInfoParam extends MtopRequestParams {
    public String appCode;

    public GetAppInfoParam(String appCode) {
        this.appCode = appCode;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appCode", appCode);
        return map;
    }
}
