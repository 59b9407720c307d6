/*
 * Authorizes a bridge call for WindmillProcessor. A detector chosen from the bridge name supplies
 * the license, WopcWMLEngine evaluates it, and the outcome ends in callSuccess, callFailure or a
 * user authorization step. Each path has to reach one of the context's callbacks so that the
 * waiting validator returns before its timeout.
 */
package com.taobao.windmill.bundle.wopc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bundle.wopc.core.BaseDetector;
import com.taobao.windmill.bundle.wopc.detector.DetectorFactory;

public class WopcWMLGateway extends WindmillProcessor {

    @Override
    public void onAPIValidate(final BridgeAuthContext context) {
        BaseDetector detector = DetectorFactory.getDetector(context.bridge, context);
        WopcWMLEngine.AuthResult authResult = WopcWMLEngine.onAuthInternal(detector.getLicense(context), null, context);

        if (authResult.success) {
            JSONObject logParams = new JSONObject();
            logParams.put("name", context.getApi());
            logParams.put("message", "权限阶段API鉴权成功");
            WMLAnalyzer.Log.d(AnalyzerUtils.getLogId(context.getContext()), "authorize", "API_AUTH", LogStatus.SUCCESS, logParams);


            // needUserAuth is stored before onAfterAuth runs, so the detector can read it. When it
            // is set, completion is left to onUserDoAuthInternal with the granted scope instead of
            // calling callSuccess here.
            context.needUserAuth = authResult.needUserAuth;

            detector.onAfterAuth(context);

            if (authResult.needUserAuth) {
                WopcWMLEngine.onUserDoAuthInternal(context, authResult.scope, false);
            } else {
                context.callSuccess(context);
            }
        } else {
            context.callFailure(authResult.errorCode, authResult.errorMsg);

            JSONObject logParams = new JSONObject();
            logParams.put("name", context.getApi());
            logParams.put("message", "权限阶段API鉴权失败");
            WMLAnalyzer.Log.eAndMonitor(AnalyzerUtils.getLogId(context.getContext()), "authorize", authResult.logTag, LogStatus.ERROR, authResult.errorCode, authResult.errorMsg, logParams);
        }


    }
}
