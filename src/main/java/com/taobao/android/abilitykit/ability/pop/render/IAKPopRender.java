/*
 * One callback hands a pop-up its content view, built from the pop-up's params in the UI ability
 * context it runs in.
 */
package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * Makes the view of a pop-up's content.
 */
public interface IAKPopRender<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> {
    View onCreateView(CONTEXT akContext, PARAMS params);
}
