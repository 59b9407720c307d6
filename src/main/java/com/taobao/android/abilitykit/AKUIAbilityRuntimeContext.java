package com.taobao.android.abilitykit;

import android.content.Context;
import android.view.View;

/**
 * The runtime context of an ability that shows something: also the view that asked for it.
 */
public class AKUIAbilityRuntimeContext extends AKAbilityRuntimeContext {
    private final View view;

    public AKUIAbilityRuntimeContext(Context context, View view) {
        super(context);
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
