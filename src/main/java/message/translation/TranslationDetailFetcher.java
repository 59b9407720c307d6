/*
 * Asks a remote API for the current user's translation agreement, sending the UI language and user
 * type, and maps the answer onto one TranslationStatusListener callback. The API name is read from
 * remote config with a built-in default, and the reply arrives asynchronously through
 * IResultListener.
 */
package message.translation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.account.UserSession;
import dialog.AgreementDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the seller's translation agreement status. Only a non-200 code reaches onError. A 200
 * reply that is empty, has no parseable responseData or no result fires no callback.
 */
public class TranslationDetailFetcher {
    /**
     * At most one of these methods fires per request, and every call site checks the listener for
     * null first.
     */
    public interface TranslationStatusListener{
        void onAgreed();
        void onUnknown();
        void onDisagreed(int type);
        void onError();
    }

    public static void loadTranslationAgreement(final TranslationStatusListener listener){
        Map<String, Object> params = new HashMap<>();
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_get_api_key");
        params.put("apiName", TextUtils.isEmpty(apiName) ? "mtop.global.im.app.seller.translation.detail.get" : apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("lang", ConfigManager.getInstance().getMultiLanguageProvider().getCurLanguageCode());
        requestData.put("userType", UserSession.getPageSize());
        params.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> reply) {
                if (200 == code) {
                    if (reply != null && !reply.isEmpty()) {
                        // responseData is turned into text with String.valueOf before parsing, so
                        // it is handled alike whether it arrives as a string or as an object whose
                        // toString is JSON.
                        JSONObject resp = JSON.parseObject(String.valueOf(reply.get("responseData")));
                        if (resp != null) {
                            JSONObject result = resp.getJSONObject("result");
                            if (result == null) {
                                return;
                            }
                            String translationAgreement = result.getString("translationAgreement");
                            result.getString("accessibleToTranslate");
                            // Both short codes and the values defined on AgreementDialog are
                            // accepted: Y or agreeValue means agreed, N or disagreeValue means
                            // disagreed and is reported as type 2, and any other value goes to
                            // onUnknown.
                            if(TextUtils.equals("Y", translationAgreement) || TextUtils.equals(AgreementDialog.agreeValue, translationAgreement)){
                                if(listener != null) listener.onAgreed();
                            }else if(TextUtils.equals("N", translationAgreement) || TextUtils.equals(AgreementDialog.disagreeValue, translationAgreement)){
                                if(listener != null) listener.onDisagreed(2);
                            }else {
                                if(listener != null) listener.onUnknown();
                            }
                        }
                    }
                }else {
                    if(listener != null) listener.onError();
                }
            }
        });
    }
}
