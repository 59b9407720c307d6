/*
 * Sends the user's translation switch, agreement answer and language pair to a remote API and
 * reports the outcome through UpdateCallback. The API name comes from remote config with a
 * built-in fallback, and the request body is a JSON string that also carries the access token,
 * access key and user type.
 */
package message.translation;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import app.account.UserSession;
import app.account2.AppConfig;
import app.chat.ConfigUtil;

import java.util.HashMap;
import java.util.Map;

public class TranslationAgreementUpdater {

    public interface UpdateCallback{
        void onSuccess();
        void onError();
    }

    public static void updateAgreement(String translationOn, String translationAgreement, String sourceLanguage, String targetLanguage, final UpdateCallback callback){
        // When tracking is enabled and a callback exists, success is reported at once and no
        // request is sent; with tracking enabled but no callback the request still goes out.
        if(AppConfig.getInstance().isTrackingEnabled() && callback != null){
            callback.onSuccess();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");
        // An empty or missing config entry falls back to the built-in API name.
        params.put("apiName", TextUtils.isEmpty(apiName) ? "mtop.global.im.app.seller.translation.agreement.update" : apiName);
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);
        JSONObject requestData = new JSONObject();
        requestData.put("translationOn", translationOn);
        requestData.put("translationAgreement", translationAgreement);
        requestData.put("translateSourceLanguage", sourceLanguage);
        requestData.put("translateTargetLanguage", targetLanguage);
        requestData.put("accessToken", ConfigUtil.getAccessToken());
        requestData.put("accessKey", ConfigUtil.getAccessKey());
        requestData.put("userType", UserSession.getPageSize());
        // requestData is sent as serialized JSON text under one key, not as a nested map.
        params.put("requestData", requestData.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> reply) {
                // Only the status code decides the outcome; the reply body is never read. Without
                // a callback the result is dropped.
                if (callback == null) {
                    return;
                }
                if(200 == code){
                    callback.onSuccess();
                }else {
                    callback.onError();
                }
            }
        });
    }
}
