/*
 * Manages one chat partner's translation settings, locally and on the server. The getters and
 * savers go through TranslationStore, keyed by targetUserId. fetchLanguageList requests the
 * language map and parses it into LanguageBean entries. It then decides which source and target
 * pair to report, may write defaults to the store, and hands a RemoteLanguageResult to the
 * listener, if one is set, whatever the outcome. saveTranslationSetting pushes a chosen pair to
 * the server and reports success or failure through the same listener. setContext must be called
 * before either request's result arrives, because both callbacks use the context.
 */
package com.zalnotra.msg.ui.component.translationpanel;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import imlib.msg.ui.core.ImRuntime;
import imlib.msg.ui.core.R;
import imlib.msg.ui.core.component.translation.model.RemoteLanguageResult;
import imlib.msg.ui.core.util.AccountCredentials;
import imlib.msg.ui.core.util.TranslationStore;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.network.ConnectionAdapterManager;
import com.taobao.message.kit.network.IResultListener;
import com.taobao.message.kit.util.Env;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslationSettingPresenter {
    /**
     * Null until setContext is called. It is used for string resources, toasts and the store
     * getters.
     */
    private Context context;
    /**
     * Receives every result. Only the fetch callback checks it for null.
     */
    private TranslationSettingListener listener;
    /**
     * The chat partner's account id. It is the key for every stored value and is sent as
     * targetUserId in the fetch request.
     */
    private String targetUserId;

    public interface TranslationSettingListener {
        void onGetRemoteLanguage(RemoteLanguageResult remoteLanguageResult);

        void onSetLanguageFail();

        void onSetLanguageSuccess();
    }

    public TranslationSettingPresenter(String str, TranslationSettingListener translationSettingListener) {
        this.targetUserId = str;
        this.listener = translationSettingListener;
    }

    // Falls back to the default target language if the stored pair is not offered remotely
    private void validateLocalSetting(RemoteLanguageResult remoteLanguageResult) {
        List<LanguageBean> list;
        // Does nothing if the result or its list is null. The pair is read back from the store, so
        // this sees any defaults the fetch callback just wrote. The pair is valid when an entry
        // with the stored source lists the stored target. For example, a stored pair a to c passes
        // when a offers [b, c], and a to d does not.
        if (remoteLanguageResult != null && (list = remoteLanguageResult.getLanguages()) != null) {
            String sourceBreviary = getSourceBreviary();
            String targetBreviary = getTargetBreviary();
            boolean z = false;
            for (int i = 0; i < list.size(); i++) {
                if (TextUtils.equals(sourceBreviary, list.get(i).getBreviary())) {
                    List<LanguageBean> targetList = list.get(i).getTargetList();
                    if (targetList != null && !targetList.isEmpty()) {
                        for (int i2 = 0; i2 < targetList.size(); i2++) {
                            if (TextUtils.equals(targetBreviary, targetList.get(i2).getBreviary())) {
                                z = true;
                            }
                        }
                    }
                }
            }
            // Only the target is reset, to the default breviary and name from string resources.
            // The stored source is kept.
            if (!z) {
                saveTargetLanguage(this.context.getString(R.string.lazada_im_translation_target_breviary_default), this.context.getString(R.string.lazada_im_translation_target_language_default));
            }
        }
    }

    // Maps the local account type to the user type of the chat partner
    private int getRemoteUserType() {
        // Worked mapping: 2 gives 1, 1 gives 2, 11 gives 12, and any other value, including 12,
        // gives 11.
        int accountType = ConfigManager.getInstance().getLoginAdapter().getAccountType(null);
        if (accountType == 2) {
            return 1;
        }
        if (accountType == 1) {
            return 2;
        }
        return accountType == 11 ? 12 : 11;
    }

    public String getSourceBreviary() {
        return TranslationStore.getSourceBreviary(this.context, this.targetUserId, true);
    }

    public String getSourceLanguageName() {
        return TranslationStore.getSourceLanguageName(this.context, this.targetUserId);
    }

    public String getTargetBreviary() {
        return TranslationStore.getTargetBreviary(this.context, this.targetUserId, true);
    }

    public String getTargetLanguageName() {
        return TranslationStore.getTargetLanguageName(this.context, this.targetUserId);
    }

    public void fetchLanguageList() {
        // The API name comes from the remote config key translation_language_map_api_key, or from
        // a built-in name when that is empty. Version, flags and a JSON requestData are added to
        // it.
        HashMap hashMap = new HashMap();
        String str = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_language_map_api_key");
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("apiName", str);
        } else {
            hashMap.put("apiName", "mtop.global.im.web.seller.translation.langmap.get");
        }
        hashMap.put("apiVersion", "1.0");
        hashMap.put("needEcode", true);
        hashMap.put("needSession", true);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("lang", ImRuntime.instance().getLanguage());
        jSONObject.put("sourceUserId", ConfigManager.getInstance().getLoginAdapter().getIdentifier());
        // The local account type is sent as sourceUserType, and getRemoteUserType's mapping of it
        // as targetUserType.
        jSONObject.put("sourceUserType", (Object) Integer.valueOf(ConfigManager.getInstance().getLoginAdapter().getAccountType(null)));
        jSONObject.put("targetUserId", (Object) this.targetUserId);
        jSONObject.put("targetUserType", (Object) Integer.valueOf(getRemoteUserType()));
        hashMap.put("requestData", jSONObject.toJSONString());
        // The request runs asynchronously on connection 1, and everything below runs in its
        // callback.
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(hashMap, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                // A fresh result is built on each call and is passed on even when the status is
                // not 200 or parsing finds nothing.
                RemoteLanguageResult remoteLanguageResult = new RemoteLanguageResult();
                if (200 == i) {
                    if (map != null && !map.isEmpty()) {
                        String str2 = (String) map.get("responseData");
                        if (!TextUtils.isEmpty(str2)) {
                            JSONObject parseObject = JSON.parseObject(str2);
                            if (parseObject != null) {
                                String string = parseObject.getString("defaultSourceLangBreviary");
                                String string2 = parseObject.getString("defaultTargetLangBreviary");
                                String str3 = null;
                                // translationLangs is read first, and result only when that key is
                                // absent. If both are missing or the array is empty, the result
                                // stays unfilled.
                                JSONArray jSONArray = parseObject.containsKey("translationLangs") ? parseObject.getJSONArray("translationLangs") : parseObject.containsKey("result") ? parseObject.getJSONArray("result") : null;
                                if (jSONArray != null && !jSONArray.isEmpty()) {
                                    ArrayList arrayList = new ArrayList();
                                    String str4 = null;
                                    for (int i2 = 0; i2 < jSONArray.size(); i2++) {
                                        JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                                        LanguageBean languageBean = new LanguageBean();
                                        ArrayList arrayList2 = new ArrayList();
                                        languageBean.setBreviary(jSONObject2.getString("breviary"));
                                        languageBean.setLangName(jSONObject2.getString("langName"));
                                        // The default source's name is looked up before the empty
                                        // check below. It is overwritten on each match, so the
                                        // last entry whose breviary equals the default wins.
                                        if (TextUtils.equals(string, languageBean.getBreviary())) {
                                            str3 = languageBean.getLangName();
                                        }
                                        // Entries with an empty breviary or name are dropped along
                                        // with their targets. Target entries are kept exactly as
                                        // parsed.
                                        if (!TextUtils.isEmpty(languageBean.getBreviary()) && !TextUtils.isEmpty(languageBean.getLangName())) {
                                            JSONArray jSONArray2 = jSONObject2.getJSONArray("targetList");
                                            if (jSONArray2 != null && !jSONArray2.isEmpty()) {
                                                for (int i3 = 0; i3 < jSONArray2.size(); i3++) {
                                                    LanguageBean languageBean2 = new LanguageBean();
                                                    languageBean2.setBreviary(jSONArray2.getJSONObject(i3).getString("breviary"));
                                                    languageBean2.setLangName(jSONArray2.getJSONObject(i3).getString("langName"));
                                                    arrayList2.add(languageBean2);
                                                    // The default target's name comes from the last
                                                    // matching target under any source, not only under
                                                    // the default source.
                                                    if (TextUtils.equals(string2, languageBean2.getBreviary())) {
                                                        str4 = languageBean2.getLangName();
                                                    }
                                                }
                                            }
                                            // Every kept source gets a non-null target list,
                                            // though it may be empty.
                                            languageBean.setTargetList(arrayList2);
                                            arrayList.add(languageBean);
                                        }
                                    }
                                    // The server defaults are filled in first, and the branches
                                    // below may override them.
                                    remoteLanguageResult.setLanguages(arrayList);
                                    remoteLanguageResult.setSourceBreviary(string);
                                    remoteLanguageResult.setSourceLanguageName(str3);
                                    remoteLanguageResult.setTargetBreviary(string2);
                                    remoteLanguageResult.setTargetLanguageName(str4);
                                    String sourceBreviary = TranslationSettingPresenter.this.getSourceBreviary();
                                    String targetBreviary = TranslationSettingPresenter.this.getTargetBreviary();
                                    // Order of precedence: a fully stored local pair wins and is
                                    // reported with its stored names. Otherwise a complete server
                                    // default, with both breviaries and both names, is saved.
                                    // Otherwise, when neither the store nor the server has a
                                    // source, built-in defaults are used. Example: the store is
                                    // empty and the server gives source a with its name and a
                                    // target breviary but no target name. No branch runs, so the
                                    // server values are reported with a null target name and
                                    // nothing is saved.
                                    if (!TextUtils.isEmpty(sourceBreviary) && !TextUtils.isEmpty(targetBreviary)) {
                                        remoteLanguageResult.setSourceBreviary(sourceBreviary);
                                        remoteLanguageResult.setSourceLanguageName(TranslationSettingPresenter.this.getSourceLanguageName());
                                        remoteLanguageResult.setTargetBreviary(targetBreviary);
                                        remoteLanguageResult.setTargetLanguageName(TranslationSettingPresenter.this.getTargetLanguageName());
                                    } else if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(string2) && !TextUtils.isEmpty(str4)) {
                                        // These values go to the store only, because the result
                                        // already holds them.
                                        TranslationSettingPresenter.this.saveSourceLanguage(string, str3);
                                        TranslationSettingPresenter.this.saveTargetLanguage(string2, str4);
                                    } else if (TextUtils.isEmpty(sourceBreviary) && TextUtils.isEmpty(string)) {
                                        String defaultSourceBreviary = TranslationStore.getDefaultSourceBreviary();
                                        String defaultSourceLanguageName = TranslationStore.getDefaultSourceLanguageName();
                                        remoteLanguageResult.setSourceBreviary(defaultSourceBreviary);
                                        remoteLanguageResult.setSourceLanguageName(defaultSourceLanguageName);
                                        TranslationSettingPresenter.this.saveSourceLanguage(defaultSourceBreviary, defaultSourceLanguageName);
                                        // The default target applies only if the stored target is
                                        // empty or already the default, and the server gave no
                                        // target name.
                                        if ((TextUtils.isEmpty(targetBreviary) || TextUtils.equals(targetBreviary, TranslationStore.getDefaultTargetBreviary())) && TextUtils.isEmpty(str4)) {
                                            String defaultTargetBreviary = TranslationStore.getDefaultTargetBreviary();
                                            String defaultTargetLanguageName = TranslationStore.getDefaultTargetLanguageName();
                                            remoteLanguageResult.setTargetBreviary(defaultTargetBreviary);
                                            remoteLanguageResult.setTargetLanguageName(defaultTargetLanguageName);
                                            TranslationSettingPresenter.this.saveTargetLanguage(defaultTargetBreviary, defaultTargetLanguageName);
                                        }
                                    }
                                    // Runs after the writes above, so it checks the store's final
                                    // state.
                                    TranslationSettingPresenter.this.validateLocalSetting(remoteLanguageResult);
                                }
                            }
                        }
                    }
                } else if (Env.isDebug() && map != null && !map.isEmpty()) {
                    Toast.makeText(TranslationSettingPresenter.this.context, (String) map.get("retCode"), Toast.LENGTH_SHORT).show();
                }
                // The listener is called on every path, which lets the screen close its loading
                // dialog.
                if (TranslationSettingPresenter.this.listener != null) {
                    TranslationSettingPresenter.this.listener.onGetRemoteLanguage(remoteLanguageResult);
                }
            }
        });
    }

    public void saveTranslationSetting(String str, String str2) {
        // When translation is skipped at runtime, success is reported without a request. With no
        // listener set, the request is sent anyway.
        if (ImRuntime.instance().isTranslationSkipped()) {
            TranslationSettingListener translationSettingListener = this.listener;
            if (translationSettingListener != null) {
                translationSettingListener.onSetLanguageSuccess();
                return;
            }
        }
        HashMap hashMap = new HashMap();
        // The config key is the same one TranslationUpdateSettingUtil reads, but the built-in
        // fallback name here is different.
        String str3 = (String) ConfigManager.getInstance().getEnvParamsProvider().getRemoteApis().get("translation_update_setting");
        if (TextUtils.isEmpty(str3)) {
            str3 = "mtop.im.use.app.seller.mtopImSettingService.updateTransSetting";
        }
        hashMap.put("apiName", str3);
        hashMap.put("apiVersion", "1.0");
        hashMap.put("needEcode", true);
        hashMap.put("needSession", true);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("translateSourceLanguage", (Object) str);
        jSONObject.put("translateTargetLanguage", (Object) str2);
        // Credentials from AccountCredentials travel in the request body alongside the language
        // pair.
        jSONObject.put("accessToken", (Object) AccountCredentials.getAccessToken());
        jSONObject.put("accessKey", (Object) AccountCredentials.getAccessKey());
        // Saving here always turns translation on and marks the agreement accepted, both sent as
        // the string "true".
        jSONObject.put("translationOn", (Object) "true");
        jSONObject.put("translationAgreement", (Object) "true");
        jSONObject.put("userType", (Object) Integer.valueOf(ConfigManager.getInstance().getLoginAdapter().getAccountType(null)));
        hashMap.put("requestData", jSONObject.toJSONString());
        ConnectionAdapterManager.instance().getConnection(1).asyncRequest(hashMap, new IResultListener() {
            @Override
            public void onResult(int i, Map<String, Object> map) {
                // The listener and context are used here without null checks, so both must be set
                // before the request completes.
                if (200 == i) {
                    TranslationSettingPresenter.this.listener.onSetLanguageSuccess();
                    return;
                }
                // The activity's fail handler does nothing, so this toast is the only feedback and
                // the screen stays open.
                TranslationSettingPresenter.this.listener.onSetLanguageFail();
                Toast.makeText(TranslationSettingPresenter.this.context, R.string.imui_static_error_tip_try_again, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Each saver writes the breviary and the name together under targetUserId, so the stored code
     * and label stay matched.
     */
    public void saveSourceLanguage(String str, String str2) {
        TranslationStore.saveSourceBreviary(this.targetUserId, str);
        TranslationStore.saveSourceLanguageName(this.targetUserId, str2);
    }

    public void saveTargetLanguage(String str, String str2) {
        TranslationStore.saveTargetBreviary(this.targetUserId, str);
        TranslationStore.saveTargetLanguageName(this.targetUserId, str2);
    }

    /**
     * Later reads, saves and requests use the new id. Values already loaded are not reloaded.
     */
    public void setTargetUserId(String str) {
        this.targetUserId = str;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
