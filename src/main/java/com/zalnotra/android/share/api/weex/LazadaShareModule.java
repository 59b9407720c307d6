/*
 * Exposes a share call to Weex JavaScript: shareWithParams checks its inputs, parses the JSON into
 * a ShareRequest and starts it, with a WrapperShareListener attached so each later outcome reaches
 * the same JSCallback. Every failure before or during the start is reported straight away through
 * wrapperCallback with platformId 0 and an error message, while outcomes from the listener carry
 * the platform's value.
 */
package com.zalnotra.android.share.api.weex;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.share.api.IShareListener;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.utils.ShareJsonParserHelper;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public class LazadaShareModule extends WXModule {

    /**
     * 分享内部处理之后的结果，触发回调给JS侧
     *
     * @param shareCallback
     * @param platformId
     * @param status        0:错误状态 1:成功 2:取消
     */
    public static void wrapperCallback(JSCallback shareCallback, int platformId, int status, String error) {
        // Does nothing for a null callback, so callers need not check it; the JS side receives the
        // status, platformId and message keys.
        if (shareCallback != null) {
            Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("status", status);
            dataMap.put("platformId", platformId);
            dataMap.put("message", error);
            shareCallback.invoke(dataMap);
        }
    }

    /**
     * 包装分享到ShareSDK之后的回调
     */
    public class WrapperShareListener implements IShareListener {
        public JSCallback callback;

        public WrapperShareListener(JSCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(ShareRequest.SHARE_PLATFORM platform, Throwable throwable) {
            if (callback != null) {
                // A null platform is reported as id 0, the same id the module uses for its own
                // early failures.
                wrapperCallback(callback, platform == null ? 0 : platform.getValue(), 0, "Share failed!");
            }
        }

        @Override
        public void onSuccess(ShareRequest.SHARE_PLATFORM platform) {
            if (callback != null) {
                wrapperCallback(callback, platform == null ? 0 : platform.getValue(), 1, "Share success!");
            }

        }

        @Override
        public void onCancel(@Nullable ShareRequest.SHARE_PLATFORM share_platform) {
            if (callback != null) {
                wrapperCallback(callback, share_platform == null ? 0 : share_platform.getValue(), 2, "Share canceled!");
            }

        }
    }

    @JSMethod
    public void shareWithParams(String jsonParams, JSCallback callback) {
        if (jsonParams == null) {
            wrapperCallback(callback, 0, 0, "The params is null!");
            return;
        }

        // The UI context is cast to Activity; a finishing or destroyed Activity stops the share
        // before any JSON is parsed.
        Activity activity = (Activity) mWXSDKInstance.getUIContext();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            wrapperCallback(callback, 0, 0, "The context is invalid!");
            return;
        }

        try {
            // Parsing failures from fastjson and any exception from building or starting the
            // request land in the catch below as "Share failed!".
            JSONObject jsonObject = JSON.parseObject(jsonParams);
            ShareRequest request = ShareJsonParserHelper.buildShareRequestWithJson(activity, jsonObject);
            if (request == null) {
                wrapperCallback(callback, 0, 0, "Create share info failed!");
                return;
            }
            WrapperShareListener listener = new WrapperShareListener(callback);
            request.setShareListener(listener);
            // A false return is reported as "Open share panel failed!"; a true return leaves
            // reporting to the listener.
            boolean ret = request.share();
            if (!ret) {
                wrapperCallback(callback, 0, 0, "Open share panel failed!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            wrapperCallback(callback, 0, 0, "Share failed!");
        }

    }
}
