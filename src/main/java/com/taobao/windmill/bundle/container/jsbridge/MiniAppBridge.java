/*
 * Implements mini-app page JS calls for the view background, top position, pull-down, config,
 * loading view, share info and relaunch. Each method first requires the invoking Android Context
 * to be an IWMLContext. Any other context gets an INVALID_OPERATION error through callError, with
 * a fixed message saying the call is invalid outside the mini app. Inside a mini app, view changes
 * go through CommonUtils static helpers on the context, while config, progress, share info and
 * routing go through the IWMLContext and its WMLRouter. Each call reports once: success(null), a
 * Status code with a message map, or a WMLError code through callError.
 */
package com.taobao.windmill.bundle.container.jsbridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.bundle.container.common.ShareInfoModel;
import com.taobao.windmill.bundle.container.common.WMLError;
import com.taobao.windmill.bundle.container.core.IWMLContext;
import com.taobao.windmill.bundle.container.router.AnimType;
import com.taobao.windmill.bundle.container.router.WMLRouter;
import com.taobao.windmill.bundle.container.utils.CommonUtils;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.util.HashMap;
import java.util.Map;

public class MiniAppBridge extends ContainerBaseBridge {
    @JSBridgeMethod(uiThread = true)
    public void setBackgroundColor(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // A non-String value throws ClassCastException here. Null or empty values are rejected
            // below with PARAM_ERR, and the raw value is echoed in the message, e.g.
            // backgroundColor=null.
            String backgroundColor = (String) map.get("backgroundColor");
            if (TextUtils.isEmpty(backgroundColor)) {
                Map error = new HashMap();
                error.put("message", "参数错误：backgroundColor=" + backgroundColor);
                invokeContext.failed(Status.PARAM_ERR, error);
                return;
            }
            // Only the colour is set: the image URL and resize mode are passed as null.
            CommonUtils.setContentViewBg(invokeContext.getContext(), null, backgroundColor, null);
            invokeContext.success(null);
            return;
        }
        // Reached only when the context is not an IWMLContext; every method in this class ends
        // with the same fallback.
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void setWebViewBackgroundImage(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // None of the three values is validated; missing keys reach setContentViewBg as null,
            // and success follows right after the call.
            String imgUrl = (String) map.get("imgUrl");
            String color = (String) map.get("color");
            String resize = (String) map.get("resize");
            CommonUtils.setContentViewBg(invokeContext.getContext(), imgUrl, color, resize);
            invokeContext.success(null);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void setWebViewTop(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            String position = (String) map.get("position");
            // String.valueOf turns a missing animated key into the text "null", and a Boolean true
            // into "true".
            String animated = String.valueOf(map.get("animated"));
            CommonUtils.setContentViewTop(invokeContext.getContext(), position, animated);
            invokeContext.success(null);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void setWebViewParams(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // String.valueOf never yields null, so a missing key becomes "null", passes the empty
            // check, and parseBoolean turns it into false, which disables pull-down. Only an
            // explicit empty string skips the change, and "true" in any letter case enables it.
            String canPullDown = String.valueOf(map.get("canPullDown"));
            if (!TextUtils.isEmpty(canPullDown)) {
                if (Boolean.parseBoolean(canPullDown)) {
                    CommonUtils.enableContentPullDown(invokeContext.getContext(), true);
                } else {
                    CommonUtils.enableContentPullDown(invokeContext.getContext(), false);
                }
            }
            invokeContext.success(null);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void setBackgroundTextStyle(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            String textStyle = (String) map.get("textStyle");
            // Only the exact values dark and light are accepted; anything else, including null,
            // fails with PARAM_ERR.
            if (TextUtils.equals(textStyle, "dark") || TextUtils.equals(textStyle, "light")) {
                // A false return from the helper is reported as NOT_SUPPORTED, with a message that
                // the page does not support pull-refresh.
                if (CommonUtils.setBackgroundTextStyle(textStyle, invokeContext.getContext())) {
                    invokeContext.success(null);
                    return;
                }
                Map error = new HashMap();
                error.put("message", "当前页面暂不支持pullrefresh");
                invokeContext.failed(Status.NOT_SUPPORTED, error);
                return;
            }
            Map paramError = new HashMap();
            paramError.put("message", "参数错误：textStyle=" + textStyle);
            invokeContext.failed(Status.PARAM_ERR, paramError);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod
    public void getConfig(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            IWMLContext wmlContext = (IWMLContext) context;
            try {
                // config.json is read from the context's local storage and parsed with fastjson.
                // Any exception, whether from the String cast or the parse, prints its stack trace
                // and ends in JSON_PARSE_ERROR.
                String config = (String) wmlContext.getLocalStorage("config.json");
                Object result = JSON.parse(config);
                invokeContext.success(result);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                callError(invokeContext, WMLError.ErrorType.JSON_PARSE_ERROR.errorCode, "获取配置失败");
                return;
            }
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void hideLauncherLoading(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            LogUtils.pe("miniApp hideLauncherLoading called  ");
            IWMLContext wmlContext = (IWMLContext) context;
            // Closes the launcher loading view through the IWMLContext; success is reported right
            // after, without waiting.
            wmlContext.hideProgress();
            invokeContext.success(null);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void setAppShareInfo(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // A null or empty map fails with WMLError PARAM_ERROR's own code and message, before
            // any key is read.
            if (map != null && !map.isEmpty()) {
                IWMLContext wmlContext = (IWMLContext) context;
                String title = map.get("title") != null ? (String) map.get("title") : null;
                String description = map.get("description") != null ? (String) map.get("description") : null;
                String imageUrl = map.get("imageUrl") != null ? (String) map.get("imageUrl") : null;
                // extraParams must already be a fastjson JSONObject, otherwise this cast throws.
                JSONObject extraParams = map.get("extraParams") != null ? (JSONObject) map.get("extraParams") : null;
                // type defaults to "0", and String.valueOf lets a numeric 1 match "1" just like
                // the string does.
                String type = map.get("type") != null ? String.valueOf(map.get("type")) : "0";
                ShareInfoModel shareInfoModel = new ShareInfoModel();
                shareInfoModel.title = title;
                shareInfoModel.description = description;
                shareInfoModel.imageUrl = imageUrl;
                shareInfoModel.extraParams = extraParams;
                // The router is required even for app-wide share info, because this check comes
                // before the type branch.
                if (wmlContext.getRouter() == null) {
                    callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "获取不到router");
                    return;
                }
                // type "1" registers the share info for the whole app, otherwise for the current page
                if (TextUtils.equals(type, "1")) {
                    wmlContext.addShareInfo(wmlContext.getAppId(), shareInfoModel);
                } else {
                    wmlContext.addShareInfo(wmlContext.getRouter().getCurrentPagePath(), shareInfoModel);
                }
                invokeContext.success(null);
                return;
            }
            WMLError.ErrorType errorType = WMLError.ErrorType.PARAM_ERROR;
            callError(invokeContext, errorType.errorCode, errorType.errorMsg);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void startPullDownRefresh(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // The helper's boolean decides the outcome: false means the current page cannot
            // pull-refresh and is reported as NOT_SUPPORTED.
            if (CommonUtils.startPullDownRefresh(invokeContext.getContext())) {
                invokeContext.success(null);
                return;
            }
            Map error = new HashMap();
            error.put("message", "当前页面暂不支持pullrefresh");
            invokeContext.failed(Status.NOT_SUPPORTED, error);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void stopPullDownRefresh(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            // Mirrors startPullDownRefresh and fails with the same NOT_SUPPORTED message when the
            // helper returns false.
            if (CommonUtils.stopPullDownRefresh(invokeContext.getContext())) {
                invokeContext.success(null);
                return;
            }
            Map error = new HashMap();
            error.put("message", "当前页面暂不支持pullrefresh");
            invokeContext.failed(Status.NOT_SUPPORTED, error);
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }

    @JSBridgeMethod(uiThread = true)
    public void reLaunch(Map<String, Object> map, JSInvokeContext invokeContext) {
        Context context = invokeContext.getContext();
        if (context instanceof IWMLContext) {
            String url = null;
            // A url of another type is logged and left null, and that null is still passed to
            // reLaunchPage.
            if (map != null && map.get("url") != null) {
                try {
                    url = (String) map.get("url");
                } catch (Exception e) {
                    Log.e("MiniAppBridge", "reLaunch", e);
                }
            }
            IWMLContext wmlContext = (IWMLContext) context;
            WMLRouter router = wmlContext.getRouter();
            if (router == null) {
                callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "无效的操作");
                return;
            }
            try {
                // Relaunches with the POP animation; a false return is reported as an invalid page
                // rather than a success.
                if (router.reLaunchPage(AnimType.POP, url)) {
                    invokeContext.success(null);
                } else {
                    callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "无效的页面");
                }
            } catch (Exception e) {
                Log.e("MiniAppBridge", "reLaunchPage error", e);
                // nothing left on the back stack: reinstall the home page
                if (router.getBackStackCount() < 1) {
                    // The error is still reported to JS after the home page is reinstalled, with a
                    // message noting that a page refresh was triggered.
                    router.installHomePage(null, null);
                    callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "reLaunchPage出现异常，触发页面刷新");
                } else {
                    // With pages still on the back stack, nothing is reinstalled and only the
                    // error is returned.
                    callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "reLaunchPage出现异常");
                }
            }
            return;
        }
        callError(invokeContext, WMLError.ErrorType.INVALID_OPERATION.errorCode, "该方法在小程序外调用无效");
    }
}
