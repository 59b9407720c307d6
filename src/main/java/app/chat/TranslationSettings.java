/*
 * Persists translation preferences as strings in PriviVelStore and mirrors most of them in static
 * fields that start at the sentinel "trans_initial_value". Each flag reader replaces its sentinel
 * with the stored value on its first call, then answers from the field, where "1" means true and
 * empty or missing means false. Per-user flags append UserSession.getMemberSeqOrGuest() to their
 * store key, and nothing in this class reloads a field when the user changes. Language and
 * abbreviation entries append the caller's key instead. Setters update the field and the store
 * together.
 */
package app.chat;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.message.kit.PriviVelStore;
import com.taobao.message.kit.util.Env;

import app.account.UserSession;
import app.res.ResourceIdsSecondary;

/**
 *
 * Configuration management for translation settings
 *
 * 翻译设置的配置管理类，用于保存和读取翻译相关的偏好设置
 * 该类使用OpenKVStore来持久化存储设置，并提供静态方法来访问和修改这些设置
 */
public class TranslationSettings {

    /**
     * While this is set and InstrumentAPI.support accepts a method's id, that method forwards to
     * surgeon$dispatch instead of running its body.
     */
    private static transient ISurgeon $surgeonFlag;

    // 翻译图标开启状态缓存变量
    public static String iconOpenState = "trans_initial_value";
    // 翻译开启提示是否已显示缓存变量
    public static String openTipShown = "trans_initial_value";
    // 翻译图标是否开启缓存变量
    public static String iconOpen = "trans_initial_value";
    // 目标语言简称缓存变量
    public static String targetBreviary = "trans_initial_value";
    // 源语言简称缓存变量
    public static String sourceBreviary = "trans_initial_value";
    // 用户是否开启翻译图标缓存变量
    public static String iconUserOpen = "trans_initial_value";
    // 是否同意翻译新手引导缓存变量
    public static String guideAgreed = "trans_initial_value";
    // 是否取消翻译新手引导缓存变量
    public static String guideCancelled = "trans_initial_value";
    // 是否拒绝翻译新手引导缓存变量
    public static String guideNoThanks = "trans_initial_value";
    // 翻译红点设置缓存变量
    public static String redPointSetting = "trans_initial_value";

    /**
     * The user id is appended with no separator; for member 42 the key is
     * sp_translation_setting_red_point42, the same key isRedPointSetting reads.
     */
    public static void setRedPointSetting(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "62233679")) {
            iSurgeon.surgeon$dispatch("62233679", new Object[]{value});
        } else {
            redPointSetting = value;
            PriviVelStore.addStringKV("sp_translation_setting_red_point" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    /**
     * This key ends in an underscore before the id, e.g. sp_translation_icon_user_open_42, which
     * matches the key built in isIconUserOpen.
     */
    public static void setIconUserOpen(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-2039773429")) {
            iSurgeon.surgeon$dispatch("-2039773429", new Object[]{value});
        } else {
            iconUserOpen = value;
            PriviVelStore.addStringKV("sp_translation_icon_user_open_" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    public static boolean isRedPointSetting() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "316716561")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("316716561", new Object[0])).booleanValue();
        }
        // The store is read only while the field still holds the sentinel.
        if (TextUtils.equals("trans_initial_value", redPointSetting)) {
            // If the store yields null, the null replaces the sentinel, so the store is not read
            // again and the empty check below answers false.
            redPointSetting = PriviVelStore.getStringKV("sp_translation_setting_red_point" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(redPointSetting)) {
            return false;
        }
        // Any value other than exactly "1", such as "0" or "true", gives false.
        return TextUtils.equals("1", redPointSetting);
    }

    /**
     * The key comes from UserSession.getMemberSeqOrGuest(), as in setIconUserOpen, not from the
     * userId argument.
     */
    public static boolean isIconUserOpen(String userId) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "67325383")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("67325383", new Object[]{userId})).booleanValue();
        }
        if (TextUtils.equals("trans_initial_value", iconUserOpen)) {
            iconUserOpen = PriviVelStore.getStringKV("sp_translation_icon_user_open_" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(iconUserOpen)) {
            return false;
        }
        return TextUtils.equals("1", iconUserOpen);
    }

    /**
     * Reads the store on every call, with no cached field, under the source-language prefix plus
     * the given code.
     */
    public static String getSourceLanguage(Context context, String sourceLanguageCode) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "758191587")) {
            return (String) iSurgeon.surgeon$dispatch("758191587", new Object[]{context, sourceLanguageCode});
        }
        return PriviVelStore.getStringKV("sp_translation_source_language" + sourceLanguageCode);
    }

    public static String getSourceBreviary(Context context, String sourceText) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "61634759")) {
            return (String) iSurgeon.surgeon$dispatch("61634759", new Object[]{context, sourceText});
        }
        // Takes the cached path, the same as loadSourceBreviary with forceLoad false.
        return loadSourceBreviary(context, sourceText, false);
    }

    /**
     * A single static field serves every sourceText. If the first call loads the entry for "a", a
     * later non-forced call for "b" returns that cached value without reading "b".
     */
    public static String loadSourceBreviary(Context context, String sourceText, boolean forceLoad) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "354469125")) {
            return (String) iSurgeon.surgeon$dispatch("354469125", new Object[]{context, sourceText, Boolean.valueOf(forceLoad)});
        }
        if (forceLoad) {
            // A forced load bypasses the cache and overwrites it with the raw stored value, which
            // may be empty, because the default is not applied on this path.
            String stored = PriviVelStore.getStringKV("sp_translation_source_breviary" + sourceText);
            sourceBreviary = stored;
            return stored;
        }
        if (TextUtils.equals("trans_initial_value", sourceBreviary)) {
            sourceBreviary = PriviVelStore.getStringKV("sp_translation_source_breviary" + sourceText);
        }
        if (TextUtils.isEmpty(sourceBreviary)) {
            // The default is written into the cache, so after an empty read the field no longer
            // holds the sentinel and the store is not read again until a forced load or
            // setSourceBreviary.
            sourceBreviary = getDefaultSourceBreviary();
        }
        return sourceBreviary;
    }

    public static String getTargetLanguage(Context context, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-971718483")) {
            return (String) iSurgeon.surgeon$dispatch("-971718483", new Object[]{context, key});
        }
        // Like getSourceLanguage, this is an uncached direct read under the target-language prefix
        // plus key.
        return PriviVelStore.getStringKV("sp_translation_target_language" + key);
    }

    public static String getTargetBreviary(Context context, String key) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-248120259")) {
            return (String) iSurgeon.surgeon$dispatch("-248120259", new Object[]{context, key});
        }
        return loadTargetBreviary(context, key, false);
    }

    /**
     * Follows loadSourceBreviary step for step, using the target-breviary prefix, the shared
     * targetBreviary field and getDefaultTargetBreviary.
     */
    public static String loadTargetBreviary(Context context, String key, boolean forceLoad) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-658001841")) {
            return (String) iSurgeon.surgeon$dispatch("-658001841", new Object[]{context, key, Boolean.valueOf(forceLoad)});
        }
        if (forceLoad) {
            String stored = PriviVelStore.getStringKV("sp_translation_target_breviary" + key);
            targetBreviary = stored;
            return stored;
        }
        if (TextUtils.equals("trans_initial_value", targetBreviary)) {
            targetBreviary = PriviVelStore.getStringKV("sp_translation_target_breviary" + key);
        }
        if (TextUtils.isEmpty(targetBreviary)) {
            // As on the source side, the default is stored into the cache here.
            targetBreviary = getDefaultTargetBreviary();
        }
        return targetBreviary;
    }

    public static String getDefaultSourceBreviary() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "199928556")) {
            return (String) iSurgeon.surgeon$dispatch("199928556", new Object[0]);
        }
        // Read from the application's string resources on every call, with no caching.
        return Env.getApplication().getString(ResourceIdsSecondary.default_source_breviary);
    }

    public static String getDefaultGuideSubtitle() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1975179415")) {
            return (String) iSurgeon.surgeon$dispatch("1975179415", new Object[0]);
        }
        // Like the other default getters, this returns a fresh resource string on each call.
        return Env.getApplication().getString(ResourceIdsSecondary.default_guide_subtitle);
    }

    public static String getDefaultTargetBreviary() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1810193506")) {
            return (String) iSurgeon.surgeon$dispatch("1810193506", new Object[0]);
        }
        return Env.getApplication().getString(ResourceIdsSecondary.default_target_breviary);
    }

    public static String getDefaultRedPointText() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1081821939")) {
            return (String) iSurgeon.surgeon$dispatch("-1081821939", new Object[0]);
        }
        return Env.getApplication().getString(ResourceIdsSecondary.default_red_point_text);
    }

    /**
     * No explicit empty check is needed here: a null or empty stored value simply fails the
     * comparison with "1".
     */
    public static boolean isIconOpen() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1067066098")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1067066098", new Object[0])).booleanValue();
        }
        if (TextUtils.equals("trans_initial_value", iconOpen)) {
            iconOpen = PriviVelStore.getStringKV("sp_translation_icon_open" + UserSession.getMemberSeqOrGuest());
        }
        return TextUtils.equals("1", iconOpen);
    }

    /**
     * Uses the same load-once pattern under the agree-button key, and setGuideAgreed updates both
     * this field and the store.
     */
    public static boolean isGuideAgreed() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1773248706")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-1773248706", new Object[0])).booleanValue();
        }
        if (TextUtils.equals("trans_initial_value", guideAgreed)) {
            guideAgreed = PriviVelStore.getStringKV("sp_translation_new_guide_agreement_btn_agree" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(guideAgreed)) {
            return false;
        }
        return TextUtils.equals("1", guideAgreed);
    }

    public static boolean isGuideCancelled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-296979970")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("-296979970", new Object[0])).booleanValue();
        }
        // Uses the same load-once pattern under the cancel-button key.
        if (TextUtils.equals("trans_initial_value", guideCancelled)) {
            guideCancelled = PriviVelStore.getStringKV("sp_translation_new_guide_agreement_btn_cancel" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(guideCancelled)) {
            return false;
        }
        return TextUtils.equals("1", guideCancelled);
    }

    /**
     * Reads the same store key as isIconOpen but caches it in iconOpenState, which setIconOpen
     * never updates. If this ran earlier and cached an empty value, it keeps returning true after
     * setIconOpen("1").
     */
    public static boolean isIconOpenStateUnset() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "484942027")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("484942027", new Object[0])).booleanValue();
        }
        if (TextUtils.equals("trans_initial_value", iconOpenState)) {
            iconOpenState = PriviVelStore.getStringKV("sp_translation_icon_open" + UserSession.getMemberSeqOrGuest());
        }
        // True for both a null and an empty stored value; any stored text, even "0", counts as
        // set.
        return TextUtils.isEmpty(iconOpenState);
    }

    public static boolean isGuideNoThanks() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1117058040")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1117058040", new Object[0])).booleanValue();
        }
        // Uses the same pattern as the other guide flags, under the no-thanks key.
        if (TextUtils.equals("trans_initial_value", guideNoThanks)) {
            guideNoThanks = PriviVelStore.getStringKV("sp_translation_new_guide_optn_tip_no_thanks" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(guideNoThanks)) {
            return false;
        }
        return TextUtils.equals("1", guideNoThanks);
    }

    public static boolean isOpenTipShown() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1870189942")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("1870189942", new Object[0])).booleanValue();
        }
        // Uses the same pattern under the open-tip-show key.
        if (TextUtils.equals("trans_initial_value", openTipShown)) {
            openTipShown = PriviVelStore.getStringKV("sp_translation_new_guide_open_tip_show" + UserSession.getMemberSeqOrGuest());
        }
        if (TextUtils.isEmpty(openTipShown)) {
            return false;
        }
        return TextUtils.equals("1", openTipShown);
    }

    public static boolean isTranslationEnabled() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "433141833")) {
            return ((Boolean) iSurgeon.surgeon$dispatch("433141833", new Object[0])).booleanValue();
        }
        String userId = UserSession.getMemberSeqOrGuest();
        // Both flags must be "1"; isIconOpen is checked first and short-circuits, so the
        // user-level flag is loaded only when the icon flag is on.
        if (!isIconOpen() || !isIconUserOpen(userId)) {
            return false;
        }
        return true;
    }

    public static void setGuideAgreed(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-239620474")) {
            iSurgeon.surgeon$dispatch("-239620474", new Object[]{value});
        } else {
            guideAgreed = value;
            // Writing first to the field keeps isGuideAgreed consistent within the process even
            // before any store read has happened.
            PriviVelStore.addStringKV("sp_translation_new_guide_agreement_btn_agree" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    public static void setGuideCancelled(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-288419454")) {
            iSurgeon.surgeon$dispatch("-288419454", new Object[]{value});
        } else {
            guideCancelled = value;
            PriviVelStore.addStringKV("sp_translation_new_guide_agreement_btn_cancel" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    public static void setSourceLanguage(String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1145602485")) {
            iSurgeon.surgeon$dispatch("1145602485", new Object[]{key, value});
        } else if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            PriviVelStore.addStringKV("sp_translation_source_language" + key, value);
        }
    }

    public static void setSourceBreviary(String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1510136321")) {
            iSurgeon.surgeon$dispatch("1510136321", new Object[]{key, value});
        } else if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            PriviVelStore.addStringKV("sp_translation_source_breviary" + key, value);
            // Unlike setSourceLanguage, this also replaces the shared cache, so the next
            // non-forced getSourceBreviary returns this value whatever key it is asked for.
            sourceBreviary = value;
        }
    }

    public static void setTargetLanguage(String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1665624703")) {
            iSurgeon.surgeon$dispatch("1665624703", new Object[]{key, value});
        } else if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            PriviVelStore.addStringKV("sp_translation_target_language" + key, value);
        }
    }

    public static void setTargetBreviary(String key, String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "650633079")) {
            iSurgeon.surgeon$dispatch("650633079", new Object[]{key, value});
        } else if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(key)) {
            PriviVelStore.addStringKV("sp_translation_target_breviary" + key, value);
            // Replaces the shared target cache in the same way as setSourceBreviary does for the
            // source.
            targetBreviary = value;
        }
    }

    public static void setIconOpen(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1423211620")) {
            iSurgeon.surgeon$dispatch("-1423211620", new Object[]{value});
        } else {
            iconOpen = value;
            // Only iconOpen is refreshed; iconOpenState, which is read from this same key, keeps
            // its earlier cached value.
            PriviVelStore.addStringKV("sp_translation_icon_open" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    public static void setGuideNoThanks(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1330921348")) {
            iSurgeon.surgeon$dispatch("-1330921348", new Object[]{value});
        } else {
            guideNoThanks = value;
            // There is no empty check here, so passing "" makes isGuideNoThanks answer false from
            // the field.
            PriviVelStore.addStringKV("sp_translation_new_guide_optn_tip_no_thanks" + UserSession.getMemberSeqOrGuest(), value);
        }
    }

    public static void setOpenTipShown(String value) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-739046022")) {
            iSurgeon.surgeon$dispatch("-739046022", new Object[]{value});
        } else {
            openTipShown = value;
            // Passing "" likewise makes isOpenTipShown return false from the field on its next
            // call.
            PriviVelStore.addStringKV("sp_translation_new_guide_open_tip_show" + UserSession.getMemberSeqOrGuest(), value);
        }
    }
}
