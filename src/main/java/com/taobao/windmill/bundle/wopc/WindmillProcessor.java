/*
 * Bridges a synchronous API validation call onto an asynchronous authorization check. onValidate
 * builds a BridgeAuthContext whose callSuccess and callFailure write into a shared result and
 * release a one-count latch. It runs the subclass's onAPIValidate on the AsyncTask thread pool and
 * blocks the calling thread for up to 60 seconds on that latch. Requests in the wopc namespace
 * skip the check entirely, and whatever parameters the check left on the context are serialized
 * back as changedParams.
 */
package com.taobao.windmill.bundle.wopc;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.analyzer.AnalyzerUtils;
import com.taobao.windmill.analyzer.LogStatus;
import com.taobao.windmill.analyzer.WMLAnalyzer;
import com.taobao.windmill.bridge.WMLAPIValidateProcessor;
import com.taobao.windmill.bundle.container.utils.LogUtils;
import com.taobao.windmill.bundle.wopc.core.BaseAuthContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class WindmillProcessor implements WMLAPIValidateProcessor {

    @Override
    public WMLAPIValidateProcessor.ValidateResult onValidate(final Context context, final String appid, final String namespace, final String api, final String needAuth, String paramString) {
        // The result starts as a timeout failure, so if neither callback fires before the wait
        // ends, or the wait is interrupted, the caller receives TIME_OUT_ERROR with validate
        // false.
        final WMLAPIValidateProcessor.ValidateResult result = new WMLAPIValidateProcessor.ValidateResult();
        result.validate = false;
        final Map<String, Object> reason = new HashMap<>();
        reason.put("code", "TIME_OUT_ERROR");
        reason.put("message", "操作超时，请重试！");
        result.reason = reason;

        final CountDownLatch countDownLatch = new CountDownLatch(1);

        // These callbacks run on whatever thread the subclass completes on; a single call to
        // either one counts down the latch that onValidate waits on, ending the wait early.
        BridgeAuthContext authContext = new BridgeAuthContext(appid) {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void callFailure(String errorCode, String errorStr) {
                result.validate = false;
                Map<String, Object> reason = new HashMap<>();
                reason.put("code", errorCode);
                reason.put("message", errorStr);
                result.reason = reason;
                countDownLatch.countDown();
            }

            @Override
            public void callSuccess(BaseAuthContext context) {
                result.validate = true;
                countDownLatch.countDown();

                JSONObject logParams = new JSONObject();
                logParams.put("name", bridge + "." + method);
                logParams.put("message", "权限阶段校验完成");
                WMLAnalyzer.Log.dAndMonitor(AnalyzerUtils.getLogId(getContext()), "authorize", "API_AUTH", LogStatus.SUCCESS, logParams);
            }
        };
        authContext.bridge = namespace;
        authContext.method = api;

        // A blank or unparseable parameter string becomes an empty object, so the later puts have
        // an object to write into.
        if (!TextUtils.isEmpty(paramString)) {
            try {
                authContext.params = JSON.parseObject(paramString);
            } catch (Exception e) {
                authContext.params = new JSONObject();
            }
        } else {
            authContext.params = new JSONObject();
        }

        // Calls in the wopc namespace are approved at once on the calling thread, with the app id
        // injected as _app_key, and onAPIValidate is not run.
        if ("wopc".equals(namespace)) {
            authContext.params.put("_app_key", appid);
            result.validate = true;
            result.changedParams = JSON.toJSONString(authContext.params);
            return result;
        }


        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... params) {
                try {
                    onAPIValidate(authContext);
                } catch (Exception e) {
                    LogUtils.e("[WindmillProcessor]", appid + " onValidate error ", e);
                    countDownLatch.countDown();
                }
                return null;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
            countDownLatch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            LogUtils.e("[WindmillProcessor]", appid + "js thread wait error ", e);
        }

        if (authContext.params != null) {
            result.changedParams = JSON.toJSONString(authContext.params);
        }
        return result;
    }

    /**
     * invoke when trigger onValidate. at sub thread.
     *
     * @param context context params.
     */
    public abstract void onAPIValidate(BridgeAuthContext context);
}
