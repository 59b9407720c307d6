/*
 * Resolves ability names to ability objects from two builder registries: a process-wide one in
 * AKAbilityGlobalCenter and a per-instance map. The static init fills the global registry and
 * optional hooks; lookups check the global registry before the local one, and local registration
 * refuses keys already held globally.
 */
package com.taobao.android.abilitykit;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * 能力中心
 */
public class AKAbilityCenter {
    private static final String TAG = "AKAbilityCenter";

    /**
     * Per-instance registry, so each center keeps its own registrations; 50 is only the initial
     * capacity.
     */
    private final HashMap<String, AKIBuilderAbility> abilityKits = new HashMap<>(50);

    /**
     * 初始化能力组件
     */
    public static void init(@Nullable AKAbilityGlobalInitConfig initConfig) {
        if (initConfig == null) {
            return;
        }
        AKAbilityGlobalCenter.initAbilityKits(initConfig.abilityKits);
        AKIAbilityRemoteDebugLog log = initConfig.IAbilityRemoteDebugLog;
        // A null hook keeps the previously set global value, so a later partial init does not
        // clear earlier hooks.
        if (log != null) {
            AKAbilityGlobalCenter.IAbilityRemoteDebugLog = log;
        }
        AKIUTAbility iUTTracker = initConfig.iUTTracker;
        if (iUTTracker != null) {
            AKAbilityGlobalCenter.iAbilityUTTracker = iUTTracker;
        }
        AKAbilityOpenUrl abilityOpenUrl = initConfig.abilityOpenUrl;
        if (abilityOpenUrl != null) {
            AKAbilityGlobalCenter.abilityOpenUrl = abilityOpenUrl;
        }
        AKAbilityToolInterface toolInterface = initConfig.toolInterface;
        if(toolInterface != null){
            AKAbilityGlobalCenter.toolInterface = toolInterface;
        }
    }

    /**
     * 创建一个能力对象
     *
     * @return {@link AKBaseAbility} 需要强转成对应Ability，才能正常使用
     */
    public AKBaseAbility getAbility(long abilityType) {
        // Numeric types map to decimal string keys, e.g. 123 looks up "123".
        return getAbility(String.valueOf(abilityType));
    }

    /**
     * 注册能力，key为空或已在全局注册时返回false
     */
    public boolean registerAbility(String key,AKIBuilderAbility builder){
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // A local entry under a global key could never be reached by getAbility, so it is refused;
        // a repeated local key replaces the earlier builder.
        if(AKAbilityGlobalCenter.globalAbilityKits.containsKey(key)){
            return false;
        }
        abilityKits.put(key,builder);
        return true;
    }
    /**
     * 创建一个能力对象，优先使用全局注册的能力
     *
     * @return {@link AKBaseAbility}，未注册时返回null
     */
    public AKBaseAbility<AKAbilityRuntimeContext> getAbility(String abilityName) {
        AKIBuilderAbility abilityBuilder = AKAbilityGlobalCenter.globalAbilityKits.get(abilityName);
        if (abilityBuilder != null) {
            return abilityBuilder.build(null);
        }
        AKIBuilderAbility df_abilityBuilder = abilityKits.get(abilityName);
        if (df_abilityBuilder == null) {
            // Unknown names yield null rather than an exception.
            return null;
        }
        return df_abilityBuilder.build(null);
    }

}
