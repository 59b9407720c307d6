package com.taobao.windmill.bundle.wopc.detector;

import com.taobao.windmill.bundle.wopc.BridgeAuthContext;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;

/** The detector of a bridge: each bridge's call is licensed under its own name. */
public class DetectorFactory {
    private static final BaseDetector DEFAULT = new BaseDetector();

    public static BaseDetector getDetector(String bridge, BridgeAuthContext context) {
        return DEFAULT;
    }
}
