/*
 * Asks the server whether the current account may translate and whether it accepted the
 * translation agreement, then reports the answer through OnGetRemoteStatus. queryAgreementStatus
 * builds an asynchronous request from the configured or built-in API name, the current language
 * code and the account type, then reads responseData.result. Access is checked before the
 * agreement value, so an account without access is closed even when it has agreed.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.text.TextUtils;

import im.kit.ui.core.SdkConfig;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.translationpanel.dialog.TranslationAgreementDialog;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;

public class TranslationAgreementChecker {
    /**
     * Reason codes passed to onClose: 1 when the account may not translate, 2 when the stored
     * agreement answer is a decline.
     */
    public static final int REASON_NOT_ACCESSIBLE = 1;
    public static final int REASON_DECLINED = 2;


    public static void queryAgreementStatus(final OnGetRemoteStatus listener) {
        final Map<String, Object> request = new HashMap<>();

        // get api name
        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_get_api_key");

        // Uses the built-in API name when the remote API map has no non-empty entry for the key.
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.app.seller.translation.detail.get";
        }

        request.put("apiName", apiName);
        request.put("apiVersion", "1.0");
        request.put("needEcode", true);
        request.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("lang", ConfigManager.getInstance().getMultiLanguageProvider().getCurLanguageCode());
        jsonObject.put("userType", ConfigManager.getInstance().getLoginAdapter().getAccountType(null));

        // requestData travels as a serialized JSON string, not as a nested object.
        request.put("requestData", jsonObject.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> param) {
                if (200 == code) {
                    // A 200 reply with no parameters ends without any callback; so does one whose
                    // parsed body is null or lacks a result object.
                    if (param == null || param.isEmpty()) {
                        return;
                    }

                    JSONObject resultObj = JSON.parseObject((String) param.get("responseData"));
                    if (resultObj != null) {
                        JSONObject resultData = resultObj.getJSONObject("result");
                        if (resultData == null) {
                            return;
                        }
                        String agreement = resultData.getString("translationAgreement");
                        String accessibleToTranslate = resultData.getString("accessibleToTranslate");

                        // close when the account may not translate and translation is not open to all
                        if (!SdkConfig.getInstance().isTranslationOpenToAll() && !TextUtils.equals(accessibleToTranslate, "true")) {
                            listener.onClose(REASON_NOT_ACCESSIBLE);
                            return;
                        }

                        // Either "Y" or the dialog's agree value opens, and "N" or its disagree
                        // value closes with REASON_DECLINED. Any other value asks for the dialog,
                        // including null, for example when translationAgreement is absent from the
                        // result.
                        if (TextUtils.equals("Y", agreement) || TextUtils.equals(agreement, TranslationAgreementDialog.agreeValue)) {
                            if (listener != null) {
                                listener.onOpen();
                            }
                        } else if (TextUtils.equals("N", agreement) || TextUtils.equals(agreement, TranslationAgreementDialog.disagreeValue)) {
                            if (listener != null) {
                                listener.onClose(REASON_DECLINED);
                            }
                        } else {
                            if (listener != null) {
                                listener.onShowDialog();
                            }
                        }
                    }
                } else {
                    // Every response code other than 200 is reported as onError, whatever the body
                    // holds.
                    if (listener != null) {
                        listener.onError();
                    }
                }
            }
        });
    }


    /**
     * At most one of these is called for each query, and none at all when a 200 reply has no
     * usable result.
     */
    public interface OnGetRemoteStatus {
        void onOpen();
        void onClose(int reason);
        void onShowDialog();
        void onError();
    }
}
