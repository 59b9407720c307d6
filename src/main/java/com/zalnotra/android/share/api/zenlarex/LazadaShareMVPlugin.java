/*
 * Lets WebView JavaScript start a share through the WVApiPlugin bridge: execute routes the
 * shareWithParams action to a private method, which checks TouchUtils and the WebView context,
 * then hands the raw JSON and a ZenlarexCallBackWrapper to ShareHelper. The wrapper turns each
 * share outcome into one WVResult sent through success, with the outcome in a nested data map.
 */
package com.zalnotra.android.share.api.zenlarex;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareHelper;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.utils.LLog;
import com.zalnotra.android.share.utils.TouchUtils;

import java.util.HashMap;
import java.util.Map;

public class LazadaShareMVPlugin extends WVApiPlugin {

    public static final String TAG = "LAWVShareModule";
    public static final String PLUGIN_NAME = "LAWVShareModule";
    public final String METHOD_NAME_SHARE = "shareWithParams";

    public class ZenlarexCallBackWrapper implements IShareListener {

        public WVCallBackContext wvCallbackRef;

        public ZenlarexCallBackWrapper(WVCallBackContext context) {
            wvCallbackRef = context;
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM share_platform, Throwable throwable) {
            // A null throwable gives an empty message; a throwable with no message passes null on.
            wrapperCallback(share_platform == null ? 0 : share_platform.getValue(), 0, throwable == null? "":throwable.getMessage());
        }

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM share_platform) {
            wrapperCallback(share_platform == null ? 0 : share_platform.getValue(), 1, "");
        }

        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
            wrapperCallback(share_platform == null ? 0 : share_platform.getValue(), 2, "");
        }


        /**
         * The outer success and status fields are always "true" and "success"; only the data map's
         * status tells error, success and cancel apart, using 0, 1 and 2 from the three listener
         * methods.
         */
        private void wrapperCallback(int platform, int status, String errMsg) {
            if (wvCallbackRef == null) {
                LLog.e("SHARE_SDK", "Share back error, callBack is null!");
                return;
            }

            WVResult result = new WVResult();
            result.addData("success", "true");
            result.addData("status", "success");

            Map<String, Object> dataMap = new HashMap<String, Object>(1);
            dataMap.put("status",  status);
            dataMap.put("platformId", platform);
            dataMap.put("message", errMsg);
            result.addData("data", dataMap);

            wvCallbackRef.success(result);
        }

    }


    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        // Only the shareWithParams action is handled and answers true; any other name returns
        // false without touching the callback.
        if (METHOD_NAME_SHARE.equals(action)) {
            shareWithParams(params, callbackContext);
            return true;
        }

        return false;
    }

    private void shareWithParams(String jsonParams, WVCallBackContext callbackContext) {
        // When this check fails, the call ends with a bare error and no message, before the
        // context is read.
        if (!TouchUtils.checkClickEvent()) {
            callbackContext.error();
            return;
        }

        Context context = mWebView.getContext();
        if (context == null) {
            callbackContext.error(new WVResult("The context is invalid!"));
            return;
        }

        ZenlarexCallBackWrapper callbackWrapper = new ZenlarexCallBackWrapper(callbackContext);

        // Parsing and starting happen in ShareHelper; this method reports nothing itself once it
        // gets here.
        ShareHelper.shareWithParams(context, jsonParams, callbackWrapper);
    }
}
