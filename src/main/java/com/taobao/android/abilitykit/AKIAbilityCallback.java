package com.taobao.android.abilitykit;

/**
 * Told of an ability's results, by the type of the result.
 */
public interface AKIAbilityCallback {
    void callback(String type, AKAbilityExecuteResult result);
}
