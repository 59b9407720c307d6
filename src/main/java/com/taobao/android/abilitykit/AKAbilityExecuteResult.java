package com.taobao.android.abilitykit;

/**
 * What an ability's run gives back.
 */
public class AKAbilityExecuteResult {
    private final Object result;

    public AKAbilityExecuteResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
