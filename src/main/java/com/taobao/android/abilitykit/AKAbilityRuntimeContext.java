package com.taobao.android.abilitykit;

import android.content.Context;

/**
 * What an ability runs in: the context of the page that asked for it.
 */
public class AKAbilityRuntimeContext {
    private final Context context;

    public AKAbilityRuntimeContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
