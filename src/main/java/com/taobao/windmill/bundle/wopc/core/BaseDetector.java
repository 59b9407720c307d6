package com.taobao.windmill.bundle.wopc.core;

import com.taobao.windmill.bundle.wopc.BridgeAuthContext;

/** Names the license that a bridge call needs, and may adjust the call once it is allowed. */
public class BaseDetector {
    public String getLicense(BridgeAuthContext context) {
        return context.getApi();
    }

    public void onAfterAuth(BridgeAuthContext context) {
    }
}
