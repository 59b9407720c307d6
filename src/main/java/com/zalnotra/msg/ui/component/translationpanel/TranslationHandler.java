/*
 * Sends typed text to a general translation service after a short debounce and reports loading,
 * error and the result through TranslationResultListener. translateDelayed drops whatever is
 * pending on the main-thread Handler and posts a new runnable after 100 ms, so a burst of calls
 * yields one request carrying the last text. Each request takes a rising id from requestSequence,
 * and a reply is delivered only if its id is not below lastRequestId, so an older reply that
 * arrives late is dropped. setAccountId supplies the account used to pick the languages and sent
 * as receiverId; until it is called that value is null.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import im.kit.ui.core.SdkConfig;
import im.kit.ui.core.util.EmojiUtils;
import im.kit.ui.core.util.TranslationUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class TranslationHandler {
    private Context context;
    private String accountId;
    /**
     * Counter giving each request its id; it is incremented only when a delayed runnable actually
     * runs.
     */
    private AtomicInteger requestSequence = new AtomicInteger();
    /**
     * Id of the newest request whose translation was delivered; volatile so writes made in the
     * network callback are seen by other threads.
     */
    private volatile int lastRequestId;
    /**
     * Bound to the main looper, so the debounced runnable, and the onTranslateError and
     * onStartLoadingView calls made before sending, run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private static final int TRANSLATE_DELAY_MS = 100;
    // 识别 []
    public final Pattern emojiPattern = Pattern.compile("\\[.*?\\]",Pattern.CASE_INSENSITIVE);


    public TranslationHandler(Context context) {
        this.context = context;
    }

    public interface TranslationResultListener {
        void onTranslation(String sourceText, String translation);
        void onTranslateError(boolean flag);
        void onStartLoadingView();
        void onEndLoadingView(String sourceText);
    }

    public void translateDelayed(final String text, final TranslationResultListener listener) {
        // Clears every pending message on this handler. Example: calls with "a" at 0 ms and "ab"
        // at 60 ms send only "ab", at about 160 ms.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is taken when the request starts, so ids follow the order of sending.
                requestTranslation(requestSequence.incrementAndGet(), text, listener);
            }
        }, TRANSLATE_DELAY_MS);
    }

    private void requestTranslation(final int requestId, final String text, final TranslationResultListener listener) {
        // When translation is unavailable no listener method is called, so no loading state
        // begins.
        if (!SdkConfig.getInstance().isTranslationAvailable()) {
            return;
        }

        // remove error state
        listener.onTranslateError(false);
        // Loading starts before the request; onEndLoadingView at the end of the callback closes it
        // for every response code.
        listener.onStartLoadingView();
        final Map<String, Object> request = new HashMap<>();

        String apiName = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_generaltranslate_api_key");

        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.alibaba.translation.generaltranslate";
        }

        request.put("apiName", apiName);
        request.put("apiVersion", "1.0");
        request.put("needEcode", true);
        request.put("needSession", true);

        JSONObject jsonObject = new JSONObject();
        // Bracketed emoji tokens are converted by EmojiUtils before the text is sent.
        jsonObject.put("sourceText", EmojiUtils.convertEmojiText(text, emojiPattern));
        jsonObject.put("fieldType", "message");

        jsonObject.put("sourceLanguage", TranslationUtils.getSourceLanguage(context, accountId));
        jsonObject.put("targetLanguage", TranslationUtils.getTargetLanguage(context, accountId));
        jsonObject.put("platform", SdkConfig.getInstance().getPlatform());
        jsonObject.put("format", "text");
        jsonObject.put("appName", SdkConfig.getInstance().getAppName());

        // paramMap is serialized to a string and placed inside requestData, which is then
        // serialized again as a whole.
        JSONObject paramMap = new JSONObject();
        paramMap.put("action", "send_tranx");
        paramMap.put("os", "android");
        paramMap.put("userType", "seller");
        paramMap.put("version", TranslationUtils.getVersion());
        paramMap.put("userId", ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        paramMap.put("receiverId", accountId);

        jsonObject.put("paramMap", paramMap.toJSONString());


        request.put("requestData", jsonObject.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(request, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> param) {

                if (200 == code) {
                    listener.onTranslateError(false);
                    if (param != null && !param.isEmpty()) {
                        String result = (String) param.get("responseData");
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject resultObj = JSON.parseObject(result);
                            if (resultObj != null) {
                                // The top-level translateText is preferred, and
                                // result.translateText is read only when that is empty.
                                String translation = resultObj.getString("translateText");

                                if (TextUtils.isEmpty(translation)) {
                                    final JSONObject resultData = resultObj.getJSONObject("result");
                                    if (resultData != null) {
                                        translation = resultData.getString("translateText");
                                    }
                                }

                                // only deliver results of the latest request
                                if (requestId >= lastRequestId) {
                                    // Example: requests 3 and 4 are in flight; 4 returns first and
                                    // sets lastRequestId to 4, then 3 fails 3 >= 4 and is
                                    // discarded. A null translation still passes this check and is
                                    // delivered.
                                    lastRequestId = requestId;
                                    listener.onTranslation(text, translation);
                                }
                            }
                        }
                    }
                }
                else {
                    // Only a non-200 code shows the error state; a 200 reply with an empty or
                    // unparsable body shows nothing and delivers nothing.
                    listener.onTranslateError(true);
                }

                // Reached on both branches, so the panel's loading state always ends and it can
                // resend text that changed meanwhile.
                listener.onEndLoadingView(text);

            }
        });
    }

    /**
     * Takes effect for requests built after this call, both for the language lookups and as
     * receiverId.
     */
    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
