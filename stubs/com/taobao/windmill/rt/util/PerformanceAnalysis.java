/* Stand-in for the mini-app runtime's performance records (the maker's, not rebuilt): what an app instance reports of its bridge calls and pages. */
package com.taobao.windmill.rt.util;

import com.taobao.windmill.rt.runtime.WMLPageObject;

public interface PerformanceAnalysis {
    void commitBridgeInvoke(String appId, String moduleName, String apiName, String func);

    void commitBridgeLazyRegisterNotFound(String appId, String moduleName, String apiName, String func);

    void commitPagePerformance(WMLPageObject pageObject, String moduleName, String apiName, String func);
}
