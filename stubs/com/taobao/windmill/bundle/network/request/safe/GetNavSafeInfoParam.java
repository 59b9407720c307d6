/*
 * Stand-in for the mini-app runtime's navigation check request's parameters (the maker's runtime,
 * which no file holds): the calling business, the target app, its environment ("0" release, "1"
 * preview) and the preview's version.
 */
package com.taobao.windmill.bundle.network.request.safe;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

public class GetNavSafeInfoParam extends MtopRequestParams {
    public String bizCode;
    public String appId;
    public String version;
    public String targetAppVersion;

    public GetNavSafeInfoParam(String bizCode, String appId, String version, String targetAppVersion) {
        this.bizCode = bizCode;
        this.appId = appId;
        this.version = version;
        this.targetAppVersion = targetAppVersion;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("bizCode", bizCode);
        map.put("appId", appId);
        map.put("version", version);
        map.put("targetAppVersion", targetAppVersion);
        return map;
    }
}
