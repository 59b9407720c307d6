package com.taobao.android.abilitykit;

/**
 * The result of an ability that has finished.
 */
public class AKAbilityFinishedResult extends AKAbilityExecuteResult {

    public AKAbilityFinishedResult(Object result) {
        super(result);
    }
}
