package com.taobao.windmill.bundle.wopc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.core.BaseAuthContext;

/** A bridge call to authorize: the bridge, its method and the call's parameters. */
public abstract class BridgeAuthContext extends BaseAuthContext {
    public String bridge;
    public String method;
    public JSONObject params;

    public BridgeAuthContext(String appKey) {
        super(appKey);
    }

    @Override
    public String getApi() {
        return bridge + "." + method;
    }
}
