/*
 * Sends text to a remote translation API and hands results back through a four-method callback,
 * with a debounce in front of it. Calls go translateDelayed, then translateIfNetworkReady, then
 * requestTranslation. The debounce waits 100 ms and cancels any earlier pending call, so only the
 * last call in a burst goes out. When it runs it takes a new id from requestCounter. The response
 * listener compares that id against latestRequestId, so a response that arrives after a newer one
 * has been handled never reaches onResult3.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel;

import app.account2.AppConfig;
import app.chat.EmoticonSpanner;
import app.chat.TranslationSettings;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.msg.component.translationpanel.bean.TranslationResponse;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Service class responsible for network translation requests
 * with request deduplication and debouncing logic
 */
public class TranslationService {

    public Context context;
    /**
     * Passed unchanged to TranslationSettings to choose the source and target language codes; it
     * stays null until setLanguageConfig is called.
     */
    public String languageConfig;

    /**
     * Ids are taken only when a debounced task runs, so they rise in the order requests are
     * actually sent.
     */
    public AtomicInteger requestCounter = new AtomicInteger();
    /**
     * The highest id whose response has been handled so far; any response carrying a smaller id is
     * not delivered.
     */
    public volatile int latestRequestId;
    /**
     * Debounce tasks run on the main thread, and removing this handler's callbacks cancels only
     * this instance's pending task.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The reluctant match takes each bracketed run separately, so "[a] hi [b]" yields "[a]" and
     * "[b]" rather than one span covering both.
     */
    public final Pattern bracketPattern = Pattern.compile("\\[.*?\\]", Pattern.CASE_INSENSITIVE);

    public TranslationService(Context context) {
        this.context = context;
    }

    /**
     * Callback interface for translation results
     */
    public interface TranslationCallback {
        void onResult3(String original, String translated);
        void setLoading(boolean loading);
        void onFinished(String original);
        void onStart();
    }

    /**
     * Send translation request to server
     */
    public final void requestTranslation(final int requestId, final String text, final TranslationCallback callback) {
        // Empty or null text skips the network and reports a null translation straight away, so
        // the caller still sees the same finish sequence.
        if (TextUtils.isEmpty(text)) {
            callback.setLoading(false);
            callback.onResult3(text, null);
            callback.onFinished(text);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("apiName", "mtop.ae.im.translate");
        params.put("apiVersion", "1.0");
        params.put("needEcode", true);
        params.put("needSession", true);

        JSONObject requestBody = new JSONObject();
        requestBody.put("sourceText", EmoticonSpanner.wrapEmoticons(text, bracketPattern));
        requestBody.put("fieldType", "message");
        requestBody.put("sourceLanguage", TranslationSettings.getSourceBreviary(context, languageConfig));
        requestBody.put("targetLanguage", TranslationSettings.getTargetBreviary(context, languageConfig));
        requestBody.put("platform", "ae");
        requestBody.put("format", "text");
        requestBody.put("appName", "ae-im-biz-s");

        // The body is sent as one JSON string under a single parameter, not as separate
        // parameters.
        params.put("requestData", requestBody.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(params, new IResultListener() {
            @Override
            public void onResult(int responseCode, Map<String, Object> data) {
                // On HTTP 200 the loading flag is cleared first, before anything is parsed.
                if (200 == responseCode) {
                    callback.setLoading(false);

                    if (data != null && !data.isEmpty()) {
                        // If data has no "responseData" entry, String.valueOf turns the null into
                        // the text "null".
                        String responseData = String.valueOf(data.get("responseData"));
                        boolean hasTranslation = false;
                        String translatedText = null;

                        if (!TextUtils.isEmpty(responseData)) {
                            try {
                                TranslationResponse parsed = JSON.parseObject(responseData, TranslationResponse.class);
                                // A translation counts only when the parsed result exists and
                                // passes its own isValid check; a parse exception is printed and
                                // treated as no translation.
                                if (parsed != null && parsed.result != null && parsed.result.isValid()) {
                                    hasTranslation = true;
                                    translatedText = parsed.result.translateText;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Only process if this is the latest request
                        if (requestId >= latestRequestId) {
                            // Example: if id 5 has already been handled and the response for id 4
                            // arrives, it fails the check and only onFinished runs. Equal ids
                            // pass.
                            latestRequestId = requestId;

                            if (hasTranslation) {
                                // Translation available
                                callback.onResult3(text, translatedText);
                            } else {
                                // Translation unavailable
                                callback.setLoading(true);
                            }
                        }
                    }
                } else {
                    // Any response code other than 200 sets the loading flag to true, the same as
                    // a 200 response with no usable translation.
                    callback.setLoading(true);
                }
                // onFinished runs on every path, including stale, empty and failed responses, so
                // callers can rely on it to close out each request.
                callback.onFinished(text);
            }
        });
    }

    /**
     * Start the request only when the app config reports ready
     */
    public final void translateIfNetworkReady(int requestId, String text, TranslationCallback callback) {
        // When the config is not ready, the call is dropped without touching the callback, so
        // onStart and onFinished are both skipped.
        if (!AppConfig.getInstance().isReady()) {
            return;
        }

        callback.setLoading(false);
        callback.onStart();
        requestTranslation(requestId, text, callback);
    }

    /**
     * Trigger translation with debouncing mechanism:
     * only the last call within 100ms sends a request
     */
    public void translateDelayed(final String textToTranslate, final TranslationCallback callback) {
        // Passing null removes every pending task on this handler. For calls at 0 ms and 50 ms,
        // only the second runs, at 150 ms.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is drawn at run time, not when translateDelayed is called, so cancelled
                // calls use up no ids.
                translateIfNetworkReady(requestCounter.incrementAndGet(), textToTranslate, callback);
            }
        }, 100);
    }

    /**
     * Configure which language pair settings to use
     */
    public void setLanguageConfig(String config) {
        languageConfig = config;
    }
}
