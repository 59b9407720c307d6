/*
 * Exposes the WebView cookie store to script calls, keyed by the refer of the invoking page.
 * getAllObjects and read both fetch the cookie header for that refer through getCookie. They split
 * it on semicolons and then on the first equals sign, and return the pairs either as an array of
 * name/value objects or as a map under the data key. write passes the newCookie parameter straight
 * to setCookie. All calls go through the process-wide CookieManager singleton, so cookie state
 * lives there rather than in the bridge.
 */
package com.taobao.windmill.api.basic.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import common.result.EmptyResult;
import common.result.ResultMap;

import java.util.Map;

public class CookieBridge extends JSBridge {
    private static final String DATA = "data";
    private static final String NEW_COOKIE = "newCookie";

    /**
     * Returns null for a null or empty refer without querying CookieManager; each caller treats
     * that null as a failure.
     */
    private static String getCookie(String refer) {
        if (TextUtils.isEmpty(refer)) {
            return null;
        }

        return CookieManager.getInstance().getCookie(refer);
    }

    private static void setCookie(String refer, String cookies) {
        if (TextUtils.isEmpty(refer) || cookies == null) {
            return;
        }

        // Acceptance is switched on first if it is off; the setting belongs to the shared
        // CookieManager, so it stays on for the whole app afterwards.
        if (!CookieManager.getInstance().acceptCookie()) {
            CookieManager.getInstance().setAcceptCookie(true);
        }
        CookieManager.getInstance().setCookie(refer, cookies);
    }

    @JSBridgeMethod
    public void getAllObjects(Map<String, Object> params, JSInvokeContext context) {
        // A null cookie string fails with Status.FAILED, but an empty string still succeeds with
        // an empty array.
        String cookies = getCookie(context.getRefer());
        if (cookies != null) {
            String[] c = cookies.replace("\"", "\\\\\"").split(";");
            JSONArray result = new JSONArray();
            for (String s : c) {
                // Limit 2 splits only at the first equals sign, so " a=b=c" gives name a and value
                // b=c; segments with no equals sign are skipped.
                String[] nv = s.split("=", 2);
                if (nv.length > 1) {
                    JSONObject value = new JSONObject();
                    value.put("name", nv[0].trim());
                    value.put("value", nv[1].trim());
                    result.add(value);
                }
            }
            context.success(result);
        } else {
            context.failed(Status.FAILED);
        }
    }

    @JSBridgeMethod
    public void read(Map<String, Object> params, JSInvokeContext context) {
        String cookies = getCookie(context.getRefer());
        ResultMap resultMap = new EmptyResult();
        // Unlike getAllObjects, an empty cookie string fails here too, and the failure carries an
        // empty result map rather than a status.
        if (!TextUtils.isEmpty(cookies)) {
            ResultMap data = new EmptyResult();
            String[] c = cookies.replace("\"", "\\\\\"").split(";");
            for (String s : c) {
                String[] nv = s.split("=", 2);
                if (nv.length > 1) {
                    data.put(nv[0].trim(), nv[1].trim());
                }
            }
            // The name-to-value map is nested under the data key, so "a=1; b=2" becomes data {a:
            // "1", b: "2"}.
            resultMap.put(DATA, data);
            context.success(resultMap);
        } else {
            context.failed(resultMap);
        }
    }

    @JSBridgeMethod
    public void write(Map<String, Object> params, JSInvokeContext context) {
        Object cookies = params.get(NEW_COOKIE);
        // Any non-null value is accepted through toString, so a number is written as its text;
        // null or an empty string gives PARAM_ERR.
        if (cookies != null && !TextUtils.isEmpty(cookies.toString())) {
            ResultMap resultMap = new EmptyResult();
            setCookie(context.getRefer(), cookies.toString());
            context.success(resultMap);
        } else {
            context.failed(Status.PARAM_ERR);
        }
    }
}
