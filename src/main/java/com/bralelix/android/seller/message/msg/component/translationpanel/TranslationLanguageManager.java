/*
 * Loads, stores and sends the source and target translation languages for one chat partner.
 * fetchLanguageSettings asks a remote API for the allowed source languages and their target lists,
 * and builds a LanguageSettingBean from them. It picks a default pair from the cached choice, the
 * server's defaults or the platform defaults, saves that pair through TranslationSettings, checks
 * it against the list and hands the bean to the callback. updateTranslationSetting sends a chosen
 * pair to the server and reports success or failure. All stored values are keyed by targetUserId,
 * and context must be set before most calls.
 */
package com.bralelix.android.seller.message.msg.component.translationpanel;

import app.chat.ConfigUtil;
import app.chat.TranslationSettings;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.message.msg.component.translationpanel.bean.LanguageSettingBean;
import com.bralelix.android.seller.message.msg.component.translationpanel.dialog.LanguageBean;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import app.res.ResourceIdsSecondary;
import app.account.UserSession;
import app.account2.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslationLanguageManager {
    /**
     * Set only through setContext, not by the constructor. The getters, the fallback to the
     * English resource strings and every toast read it, so setContext must run before
     * fetchLanguageSettings, updateTranslationSetting or any getter.
     */
    private Context context;
    /**
     * Key under which all four stored values are read and written: source and target breviary, and
     * source and target name. Changing it through setTargetUserId switches which stored pair later
     * calls see.
     */
    private String targetUserId;
    /**
     * May be null; each call into it is guarded.
     */
    private TranslationLanguageCallback listener;

    public TranslationLanguageManager(String targetUserId, TranslationLanguageCallback listener) {
        this.targetUserId = targetUserId;
        this.listener = listener;
    }

    /**
     * Checks that the stored source breviary matches one of the server's source entries and that
     * the stored target breviary is in that entry's targetList. If no such pair exists, the stored
     * target is reset to the English code and name from resources, and the stored source is left
     * as it is. For example, a stored source zh with target fr, where the zh entry lists only en
     * and ko, resets the stored target to English. Does nothing when the bean or its list is null.
     */
    private void ensureLanguagePairValid(LanguageSettingBean settingBean) {
        if (settingBean == null || settingBean.getLanguageBeans() == null) {
            return;
        }
        List<LanguageBean> languageBeans = settingBean.getLanguageBeans();
        String sourceBreviary = getSourceLanguageBreviary();
        String targetBreviary = getTargetLanguageBreviary();
        boolean isValidLanguagePair = false;

        for (int i = 0; i < languageBeans.size(); i++) {
            if (TextUtils.equals(sourceBreviary, languageBeans.get(i).getBreviary())) {
                List<LanguageBean> targetBeans = languageBeans.get(i).getTargetList();
                // A matching source with no targets cannot form a pair, so the search moves on,
                // and if that was the only match the pair stays invalid.
                if (targetBeans == null || targetBeans.isEmpty()) {
                    continue;
                }
                for (int j = 0; j < targetBeans.size(); j++) {
                    if (TextUtils.equals(targetBreviary, targetBeans.get(j).getBreviary())) {
                        isValidLanguagePair = true;
                        // Ends only the inner loop; the outer loop keeps scanning, but nothing in
                        // it can clear the flag once it is set.
                        break;
                    }
                }
            }
        }

        if (!isValidLanguagePair) {
            saveTargetLanguage(context.getString(ResourceIdsSecondary.translation_language_en), context.getString(ResourceIdsSecondary.translation_language_english));
        }
    }

    /**
     * All four getters read storage keyed by targetUserId through the current context, so they
     * depend on setContext having run.
     */
    public String getSourceLanguageBreviary() {
        return TranslationSettings.loadSourceBreviary(context, targetUserId, true);
    }

    public String getSourceLanguageName() {
        return TranslationSettings.getSourceLanguage(context, targetUserId);
    }

    public String getTargetLanguageBreviary() {
        return TranslationSettings.loadTargetBreviary(context, targetUserId, true);
    }

    public String getTargetLanguageName() {
        return TranslationSettings.getTargetLanguage(context, targetUserId);
    }

    // Maps the current user's type to the type of the chat partner
    private int getTargetUserType() {
        // Defaults to 1, which is kept only when the page type is 2; a page type of 1 gives 2, 11
        // gives 12, and any other value, such as 12 or 0, gives 11.
        int targetUserType = 1;
        int pageType = UserSession.getPageSize();
        if (pageType != 2) {
            if (pageType == 1) {
                targetUserType = 2;
            } else if (pageType == 11) {
                targetUserType = 12;
            } else {
                targetUserType = 11;
            }
        }
        return targetUserType;
    }

    /**
     * Requests the language map for this partner, settles and stores a default pair, then hands
     * the bean to the listener. The API name comes from remote configuration, with a fixed
     * fallback when it is empty, and the request body goes as a JSON string under requestData.
     */
    public void fetchLanguageSettings() {
        Map<String, Object> param = new HashMap<>();
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get(
                "translation_language_map_api_key");
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.global.im.web.seller.translation.langmap.get";
        }
        param.put("apiName", apiName);
        param.put("apiVersion", "1.0");
        param.put("needEcode", true);
        param.put("needSession", true);
        JSONObject paramJson = new JSONObject();
        paramJson.put("lang", AppConfig.getInstance().getLanguage());
        paramJson.put("sourceUserId", UserSession.getMemberSeqOrGuest());
        // The raw page type is sent as the source user type, and getTargetUserType derives the
        // partner's type from the same value.
        paramJson.put("sourceUserType", UserSession.getPageSize());
        paramJson.put("targetUserId", targetUserId);
        paramJson.put("targetUserType", getTargetUserType());
        param.put("requestData", paramJson.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(param, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                // Created before any check so the listener always gets a bean. The bean is empty
                // on a non-200 code, on an empty result, or on a reply without a language list.
                LanguageSettingBean languageSettingBean = new LanguageSettingBean();
                if (200 == code) {
                    if (result != null && !result.isEmpty()) {
                        // String.valueOf turns a missing responseData into the text null rather
                        // than an empty string, so the isEmpty check does not catch that case.
                        String resultJson = String.valueOf(result.get("responseData"));
                        if (!TextUtils.isEmpty(resultJson)) {
                            JSONObject resultJsonObject = JSON.parseObject(resultJson);
                            if (resultJsonObject != null) {
                                String sourceLangBreviary = resultJsonObject.getString("defaultSourceLangBreviary");
                                String sourceLangName = null;
                                String targetLangBreviary = resultJsonObject.getString("defaultTargetLangBreviary");
                                String targetLangName = null;
                                JSONArray result_array = null;
                                // The list is read from translationLangs first, and from result
                                // only when translationLangs is absent. With neither key, or with
                                // an empty list, no defaults are chosen and nothing is stored.
                                if (resultJsonObject.containsKey("translationLangs")) {
                                    result_array = resultJsonObject.getJSONArray("translationLangs");
                                } else if (resultJsonObject.containsKey("result")) {
                                    result_array = resultJsonObject.getJSONArray("result");
                                }
                                if (result_array != null && !result_array.isEmpty()) {
                                    List<LanguageBean> languageBeans = new ArrayList<>();
                                    for (int i = 0; i < result_array.size(); i++) {
                                        JSONObject obj = result_array.getJSONObject(i);
                                        LanguageBean languageBean = new LanguageBean();
                                        List<LanguageBean> targetBeans = new ArrayList<>();
                                        languageBean.setBreviary(obj.getString("breviary"));
                                        languageBean.setLangName(obj.getString("langName"));
                                        // The source name is captured before the empty-field
                                        // check, so a matching entry with no langName still sets
                                        // sourceLangName to that empty value, even though the
                                        // entry itself is dropped.
                                        if (TextUtils.equals(sourceLangBreviary, languageBean.getBreviary())) {
                                            sourceLangName = languageBean.getLangName();
                                        }
                                        if (TextUtils.isEmpty(languageBean.getBreviary()) || TextUtils.isEmpty(languageBean.getLangName())) {
                                            continue;
                                        }
                                        JSONArray result_array_sub = obj.getJSONArray("targetList");
                                        if (result_array_sub != null && !result_array_sub.isEmpty()) {
                                            for (int j = 0; j < result_array_sub.size(); j++) {
                                                LanguageBean bean = new LanguageBean();
                                                bean.setBreviary(result_array_sub.getJSONObject(j).getString("breviary"));
                                                bean.setLangName(result_array_sub.getJSONObject(j).getString("langName"));
                                                targetBeans.add(bean);
                                                // Targets under every source entry are searched, so
                                                // when the default target appears under several
                                                // sources, the last one read supplies its name.
                                                // Target entries are not checked for empty fields.
                                                if (TextUtils.equals(targetLangBreviary, bean.getBreviary())) {
                                                    targetLangName = bean.getLangName();
                                                }
                                            }
                                        }
                                        languageBean.setTargetList(targetBeans);
                                        languageBeans.add(languageBean);
                                    }
                                    languageSettingBean.setLanguageBeans(languageBeans);
                                    languageSettingBean.setDefaultSourceLangBreviary(sourceLangBreviary);
                                    languageSettingBean.setDefaultSourceLangName(sourceLangName);
                                    languageSettingBean.setDefaultTargetLangBreviary(targetLangBreviary);
                                    languageSettingBean.setDefaultTargetLangName(targetLangName);

                                    // 将用户上次选择的大类语言＋上次选择的具体语言作为默认语言并进行缓存
                                    String cachedSourceBreviary = getSourceLanguageBreviary();
                                    String cachedTargetBreviary = getTargetLanguageBreviary();
                                    // The three branches run in priority order. A fully cached
                                    // pair overrides the server defaults in the bean. Otherwise
                                    // the server defaults are stored only when both codes and both
                                    // names were found. Otherwise, if neither the cache nor the
                                    // server gave a source, the platform defaults are used. A
                                    // cached source with no cached target and incomplete server
                                    // defaults matches no branch, so nothing changes.
                                    if (!TextUtils.isEmpty(cachedSourceBreviary) && !TextUtils.isEmpty(cachedTargetBreviary)) {
                                        languageSettingBean.setDefaultSourceLangBreviary(cachedSourceBreviary);
                                        languageSettingBean.setDefaultSourceLangName(getSourceLanguageName());
                                        languageSettingBean.setDefaultTargetLangBreviary(cachedTargetBreviary);
                                        languageSettingBean.setDefaultTargetLangName(getTargetLanguageName());
                                    } else if (!TextUtils.isEmpty(sourceLangBreviary) && !TextUtils.isEmpty(sourceLangName)
                                            && !TextUtils.isEmpty(targetLangBreviary) && !TextUtils.isEmpty(targetLangName)) {
                                        saveSourceLanguage(sourceLangBreviary, sourceLangName);
                                        saveTargetLanguage(targetLangBreviary, targetLangName);
                                    } else if (TextUtils.isEmpty(cachedSourceBreviary) && TextUtils.isEmpty(sourceLangBreviary)) {
                                        String sourceLang = TranslationSettings.getDefaultSourceBreviary();
                                        String sourceLangText = TranslationSettings.getDefaultGuideSubtitle();
                                        languageSettingBean.setDefaultSourceLangBreviary(sourceLang);
                                        languageSettingBean.setDefaultSourceLangName(sourceLangText);
                                        saveSourceLanguage(sourceLang, sourceLangText);
                                        // The default target is applied only if the cached target
                                        // is empty or already the default, and the server gave no
                                        // target name. A cached target of fr, for example, is left
                                        // untouched here.
                                        if ((TextUtils.isEmpty(cachedTargetBreviary) || TextUtils.equals(cachedTargetBreviary, TranslationSettings.getDefaultTargetBreviary()))
                                                && TextUtils.isEmpty(targetLangName)) {
                                            targetLangBreviary = TranslationSettings.getDefaultTargetBreviary();
                                            targetLangName = TranslationSettings.getDefaultRedPointText();
                                            languageSettingBean.setDefaultTargetLangBreviary(targetLangBreviary);
                                            languageSettingBean.setDefaultTargetLangName(targetLangName);
                                            saveTargetLanguage(targetLangBreviary, targetLangName);
                                        }
                                    }

                                    // Runs after the defaults are stored, so it checks the freshly
                                    // saved pair against the list just parsed. A reset here
                                    // changes storage, not the values already set on the bean.
                                    ensureLanguagePairValid(languageSettingBean);
                                }
                            }
                        }
                    }
                } else if (Env.isDebug() && result != null && !result.isEmpty()) {
                    Toast.makeText(context, String.valueOf(result.get("retCode")), Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onLanguageSettingsLoaded(languageSettingBean);
                }
            }
        });
    }

    /**
     * Sends the chosen pair to the server with translation switched on and the agreement accepted.
     * When tracking is enabled and a listener exists, no request is sent and onSuccess fires at
     * once. When tracking is enabled but there is no listener, the request still goes out.
     */
    public void updateTranslationSetting(String sourceLanguage, String targetLanguage) {
        if (AppConfig.getInstance().isTrackingEnabled() && listener != null) {
            listener.onSuccess();
            return;
        }
        Map<String, Object> param = new HashMap<>();
        String apiName = ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get(
                "translation_update_setting");
        if (TextUtils.isEmpty(apiName)) {
            apiName = "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting";
        }
        param.put("apiName", apiName);
        param.put("apiVersion", "1.0");
        param.put("needEcode", true);
        param.put("needSession", true);
        JSONObject paramJson = new JSONObject();
        paramJson.put("translateSourceLanguage", sourceLanguage);
        paramJson.put("translateTargetLanguage", targetLanguage);
        paramJson.put("accessToken", ConfigUtil.getAccessToken());
        paramJson.put("accessKey", ConfigUtil.getAccessKey());
        paramJson.put("translationOn", "true");
        paramJson.put("translationAgreement", "true");
        paramJson.put("userType", UserSession.getPageSize());
        param.put("requestData", paramJson.toJSONString());

        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(param, new IResultListener() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                if (200 == code) {
                    // The listener may be null here, so each call is guarded.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure();
                    }
                    // The error toast appears on every non-200 code, with or without a listener,
                    // and it uses context, so setContext must already have run.
                    Toast.makeText(context, ResourceIdsSecondary.translation_error_tips, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Writes both the code and the name under the current targetUserId; unlike the getters, these
     * writes do not use context.
     */
    public void saveSourceLanguage(String breviary, String name) {
        TranslationSettings.setSourceBreviary(targetUserId, breviary);
        TranslationSettings.setSourceLanguage(targetUserId, name);
    }

    /**
     * Used for the server and platform defaults and for the English reset in
     * ensureLanguagePairValid.
     */
    public void saveTargetLanguage(String breviary, String name) {
        TranslationSettings.setTargetBreviary(targetUserId, breviary);
        TranslationSettings.setTargetLanguage(targetUserId, name);
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * onLanguageSettingsLoaded follows each fetchLanguageSettings reply, successful or not.
     * onSuccess and onFailure follow updateTranslationSetting, and onSuccess also fires at once
     * when tracking is enabled.
     */
    public interface TranslationLanguageCallback {
        public void onLanguageSettingsLoaded(LanguageSettingBean languageSettingBean);

        public void onSuccess();

        public void onFailure();
    }
}
