package com.taobao.android.abilitykit.ability.pop.render;

import android.view.View;

import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * The frame of a pop-up: its background and the panel that holds the rendered content.
 */
public interface IAKPopContainer<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> {

    interface Callback {
        void onDismissAnimationEnd();
    }

    View onCreateView(CONTEXT akContext, PARAMS params, View viewAttachTo, Callback callback, IAKPopRender<PARAMS, CONTEXT> render);

    void doDismissAnimation();

    void changeSize(float widthRate, float heightRate);
}
