/*
 * Delivers the result of a Weex bridge API call back to the JS page and reports each outcome for
 * tracking. The constructor stores the Weex instance id and the three JS callback ids. Success,
 * fail and notify each pick one callback id. When that id is non-empty they pass the payload to
 * WXBridgeManager.callback, and when it is empty they log a warning. Success and fail also send
 * the request and result to onTroubleShooting and raise a "qn-qap"/"caller" alarm with the class,
 * method, params and app key; notify only calls back.
 */
package com.taobao.qianniu.qap.bridge.we;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.qianniu.qap.QAPSDKManager;
import com.taobao.qianniu.qap.bridge.BridgeResult;
import com.taobao.qianniu.qap.bridge.CallbackContext;
import com.taobao.qianniu.qap.bridge.RequestContext;
import com.taobao.qianniu.qap.utils.QAPLogUtils;
import com.taobao.weex.bridge.WXBridgeManager;

public class WXCallbackContext extends CallbackContext {

    private static final String sTAG = "WXCallbackContext";

    private String successCallback;
    private String failCallback;
    private String notifyCallback;
    /**
     * Weex instance id that every JS callback from this context is routed to.
     */
    private String mInstanceId;
    /**
     * May be null, for example when the WML path in WXContainerManager finds no plugin info; it is
     * then put into the alarm arguments as is.
     */
    private String appkey;
    private String mPluginId;
    private String uuid;
    private RequestContext request;



    public WXCallbackContext(RequestContext request, @Nullable String appkey, String uuid, String instanceId,
                             String pluginId, String successCallback, String failCallback, String notifyCallback) {
        this.mInstanceId = instanceId;
        this.successCallback = successCallback;
        this.failCallback = failCallback;
        this.notifyCallback = notifyCallback;
        this.mPluginId = pluginId;
        this.request = request;
        this.uuid = uuid;
        this.appkey = appkey;
    }

    @Override
    public void fail(BridgeResult result) {
        // 回调前端
        if (!TextUtils.isEmpty(failCallback)) {
            // The last argument is keepAlive; passing false marks the failure callback as one-shot
            // for Weex.
            WXBridgeManager.getInstance().callback(mInstanceId, failCallback, result.getResult(), false);

            StringBuilder typeBuilder = new StringBuilder(128);
            typeBuilder.append("weex api 调用失败 result:").append(result.getResult().toString());
            QAPLogUtils.d(mPluginId, typeBuilder.toString());

        } else {
            QAPLogUtils.w(mPluginId, "weex failCallback is empty");
        }

        // API 错误上报
        QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, request, result);

        // Alarm payload shape:
        // {"isSuccess":false,"errorCode":...,"errorMsg":...,"arg":{"class","method","param","appkey","sync":"0"}},
        // where "sync" is the fixed string "0".
        JSONObject data = new JSONObject();
        data.put("isSuccess", false);
        data.put("errorCode", result.getErrorCode());
        data.put("errorMsg", result.getErrorMsg());

        JSONObject args = new JSONObject();
        args.put("class", request.className);
        args.put("method", request.methodName);
        args.put("param", request.params);
        args.put("appkey", appkey);
        args.put("sync", "0");
        data.put("arg", args);

        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", data);
    }

    @Override
    public void notify(BridgeResult result) {
        // 回调前端
        if (!TextUtils.isEmpty(notifyCallback)) {
            // Notify sends getOrigalResult rather than getResult, and keepAlive is true so the
            // same JS callback can be invoked again.
            WXBridgeManager.getInstance().callback(mInstanceId, notifyCallback, result.getOrigalResult(), true);

            StringBuilder typeBuilder = new StringBuilder(128);
            typeBuilder.append("weex api 通知");
            QAPLogUtils.d(mPluginId, typeBuilder.toString(), " data:" + result.getResult().toString() );

        } else {
            QAPLogUtils.w(mPluginId, "weex notifyCallback is empty");
        }

    }


    @Override
    public void success(BridgeResult result) {
        if (!TextUtils.isEmpty(successCallback)) {
            // keepAlive is inherited from CallbackContext, so whether the success callback may
            // fire again depends on how the caller set that field.
            WXBridgeManager.getInstance().callback(mInstanceId, successCallback, result.getResult(), keepAlive);

            // Logging is skipped when mPluginId is null, which can happen on the WML path; fail
            // and notify log without this check.
            if (mPluginId != null) {
                StringBuilder typeBuilder = new StringBuilder(128);
                typeBuilder.append("weex api 调用成功");
                QAPLogUtils.d(mPluginId, typeBuilder.toString(), " data:" + result.getResult().toString());
            }

        } else {
            if (mPluginId != null) {
                QAPLogUtils.w(mPluginId, "weex successCallback is empty");
            }
        }

        // API 错误上报，成功
        QAPSDKManager.getInstance().getUserTrackAdapter().onTroubleShooting(uuid, request, result);

        // Same alarm as in fail, but with isSuccess true and no error fields.
        JSONObject data = new JSONObject();
        data.put("isSuccess", true);
        JSONObject args = new JSONObject();
        args.put("class", request.className);
        args.put("method", request.methodName);
        args.put("param", request.params);
        args.put("appkey", appkey);
        args.put("sync", "0");
        data.put("arg", args);

        QAPSDKManager.getInstance().getUserTrackAdapter().trackAlarm("qn-qap", "caller", data);
    }
}
