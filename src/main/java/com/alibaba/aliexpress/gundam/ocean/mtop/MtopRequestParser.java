/*
 * Turns a net scene into an MtopRequest. API name, version and the session flag always come from
 * the scene, with ecode turned off. The body comes from the parameter map of the scene's rr.req
 * when that exists. The map is serialized into the request's data string and also kept as
 * dataParams. Debug builds time each step, and a pretty printout of the parameters is added when
 * the scene asks for debug logging or the net config is in debug mode.
 */
package com.alibaba.aliexpress.gundam.ocean.mtop;

import android.os.SystemClock;

import app.support.MtopRequestLogger;
import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.Logger2;

import netconfig.DebugConfig;

import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequestParser {

    public static String TAG = "Network.MtopRequestParser";
    /**
     * Read once when the class loads; later changes to DebugConfig.debuggable do not affect the
     * timing logs.
     */
    public static boolean debugEnabled = DebugConfig.debuggable;

    public MtopRequestParser() {}

    public MtopRequest toMtopRequest(GdmOceanNetScene belveRel) {

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(belveRel.getApiName());
        mtopRequest.setVersion(belveRel.getApiVersion());
        mtopRequest.setNeedSession(belveRel.isNeedSession());
        mtopRequest.setNeedEcode(false);

        // With no rr or no req, the request is returned with no data at all, and both
        // serialization and the parameter logging are skipped.
        if (belveRel.rr == null || belveRel.rr.req == null) {
            return mtopRequest;
        }

        long beginBuild = 0;
        long endBuild = 0;
        if (debugEnabled) {
            beginBuild = SystemClock.uptimeMillis();
        }
        Map<String, String> parameters = belveRel.rr.req.getMtopBuilder();

        if (debugEnabled) {
            endBuild = SystemClock.uptimeMillis();
            Logger2.info(TAG, "belveRel.rr.req.getCloneParam() cost " + (endBuild - beginBuild) + "ms");
        }

        // If conversion throws, the request keeps no data or dataParams. The debug printout below
        // still runs with the same parameters map.
        try {

            if (debugEnabled) {
                beginBuild = SystemClock.uptimeMillis();
            }
            String requestData = ReflectUtil.convertMapToDataStr(parameters);
            if (debugEnabled) {
                endBuild = SystemClock.uptimeMillis();
                Logger2.info(TAG, "ReflectUtil.convertMapToDataStr cost " + (endBuild - beginBuild) + "ms");
            }

            mtopRequest.setData(requestData);
            mtopRequest.dataParams = parameters;

            Logger2.info(TAG, belveRel.getLogPrefix() + "request data " + requestData);
        } catch (Exception e) {
            Logger2.logThrowable(TAG, e);
        }
        /**
         * Normal Request Debug Code
         */
        if (belveRel.isDebugLog() || GdmNetConfig.getInstance().isDebugMode()) {
            if (debugEnabled) {
                beginBuild = SystemClock.uptimeMillis();
            }
            MtopRequestLogger.logMtopRequest(belveRel, parameters);
            if (debugEnabled) {
                endBuild = SystemClock.uptimeMillis();
                Logger2.info(TAG, "NetDebugHelper.prettyLogParams cost " + (endBuild - beginBuild) + "ms");
            }
        }

        return mtopRequest;
    }
}
