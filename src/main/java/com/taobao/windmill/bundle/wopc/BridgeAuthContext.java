package com.taobao.windmill.bundle.wopc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.wopc.core.AsyncAuthContext;

/** A bridge call to authorize: the bridge, its method, the call's parameters and whether the user must grant it. */
public abstract class BridgeAuthContext extends AsyncAuthContext {
    public String bridge;
    public String method;
    public JSONObject params;
    public boolean needUserAuth;

    public BridgeAuthContext(String appKey) {
        super(appKey);
    }

    @Override
    public String getApi() {
        return bridge + "." + method;
    }
}
