/*
 * Carries the one appId of a follow request and turns it into the request map.
 */
package com.taobao.windmill.bundle.network.request.favor;

import com.taobao.windmill.bundle.network.MtopRequestParams;

import java.util.HashMap;
import java.util.Map;

/** The mini app whose follow is checked, added or removed. */
public class FavorOptParam extends MtopRequestParams {
    public String appId;

    public FavorOptParam(String appId) {
        this.appId = appId;
    }

    /**
     * GetServiceAccountInfoParam does not override this, so it sends only appId too.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        return map;
    }
}
