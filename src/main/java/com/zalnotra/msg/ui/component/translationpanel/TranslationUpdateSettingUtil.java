/*
 * Sends a single update of the translation on flag, the agreement flag and the language pair to
 * the server, and reports the outcome through OnUpdateListener. The four caller strings go into
 * requestData unchanged, together with credentials and the local account type. The API name comes
 * from the translation_update_setting config key, or from a built-in fallback when that key is
 * empty.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import imlib.msg.ui.core.ImRuntime;
import imlib.msg.ui.core.util.AccountCredentials;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class TranslationUpdateSettingUtil {

    public interface OnUpdateListener {
        void onError();

        void onSuccess();
    }

    /**
     * Arguments in order: translation-on flag, agreement flag, source language and target
     * language, each put into the request as given.
     */
    public static void updateTranslationSetting(String str, String str2, final String str3, String str4, final OnUpdateListener onUpdateListener) {
        // The shortcut applies only when a listener is set. With translation skipped and no
        // listener, the request is still sent.
        if (ImRuntime.instance().isTranslationSkipped() && onUpdateListener != null) {
            onUpdateListener.onSuccess();
            return;
        }
        HashMap hashMap = new HashMap();
        String str5 = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");
        if (TextUtils.isEmpty(str5)) {
            str5 = "mtop.global.im.app.seller.translation.agreement.update";
        }
        hashMap.put("apiName", str5);
        hashMap.put("apiVersion", "1.0");
        hashMap.put("needEcode", true);
        hashMap.put("needSession", true);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("translationOn", (Object) str);
        jSONObject.put("translationAgreement", (Object) str2);
        jSONObject.put("translateSourceLanguage", (Object) str3);
        jSONObject.put("translateTargetLanguage", (Object) str4);
        jSONObject.put("accessToken", (Object) AccountCredentials.getAccessToken());
        jSONObject.put("accessKey", (Object) AccountCredentials.getAccessKey());
        jSONObject.put("userType", (Object) Integer.valueOf(ConfigManager.getInstance().getLoginAdapter().getAccountType(null)));
        hashMap.put("requestData", jSONObject.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(hashMap, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                // With a null listener the result is dropped. Only status 200 counts as success,
                // and any other status goes to onError.
                if (onUpdateListener == null) {
                    return;
                }
                if (200 == i) {
                    onUpdateListener.onSuccess();
                } else {
                    onUpdateListener.onError();
                }
            }
        });
    }
}
