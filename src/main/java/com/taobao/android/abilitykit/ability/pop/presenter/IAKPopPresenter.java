/*
 * Generic over the params and UI context types so that a kind of pop-up can use its own subclasses
 * of each.
 */
package com.taobao.android.abilitykit.ability.pop.presenter;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AKUIAbilityRuntimeContext;
import com.taobao.android.abilitykit.ability.pop.model.AKPopParams;

/**
 * Shows a pop-up and dismisses it, handing its result to the dismiss listener.
 */
public interface IAKPopPresenter<PARAMS extends AKPopParams, CONTEXT extends AKUIAbilityRuntimeContext> {

    interface IAkPopDismissListener {
        void onDismiss(JSONObject data);
    }

    void setOnDismissListener(IAkPopDismissListener listener);

    void show(CONTEXT akContext, PARAMS params, View viewAttachTo, int bottomMargin);

    void dismiss(JSONObject data, boolean withAnimation);

    /**
     * AKPopContainer applies such rates as fractions of its frame's measured width and height.
     */
    void changeSize(float widthRate, float heightRate);
}
