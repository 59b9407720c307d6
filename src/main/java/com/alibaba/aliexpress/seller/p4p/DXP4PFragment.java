/*
 * Base for DX-rendered fragments: init arguments are stored as a JSONObject in the fragment's
 * Bundle and read back by getParams, event handlers are registered against the view model, and
 * after each successful load or refresh the "navigationBar" entry of the view model's data is
 * handed to applyNavigationBar, which subclasses override because it does nothing here.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.os.Bundle;

import shared.seller.app.core.p4p.event.P4PActionHandler;
import shared.seller.app.core.p4p.event.P4PEventHandler;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.alibaba.aliexpress.seller.p4p.viewmodel.P4PViewModel;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.dx.DXBasicFragment;

public abstract class DXP4PFragment<T extends P4PViewModel> extends DXBasicFragment<T> {
    public static final String ARGS_KEY = "p4p_args";

    @Override
    public JSONObject getParams(){
        Bundle bundle = getArguments();
        // Returns null when there are no arguments or the stored value is not a JSONObject, for
        // example when setInitArgs was never called.
        if (bundle != null && bundle.getSerializable(ARGS_KEY) instanceof JSONObject){
            return (JSONObject) bundle.getSerializable(ARGS_KEY);
        } else {
            return null;
        }
    }

    @Override
    public void onLoadResult(boolean success, boolean hasData) {
        super.onLoadResult(success, hasData);
        if (success) {
            loadNavigationBar();
        }
    }

    @Override
    public void registerEventHandlers() {
        super.registerEventHandlers();
        // Uses the same two event keys as DXP4PBaseActivity.
        engine.registerEventHandler(-2373708079445219979L, new P4PEventHandler<>(getViewModel()));
        engine.registerEventHandler(-1717283907732482519L, new P4PActionHandler<>(getViewModel()));
    }

    @Override
    public void onRefreshResult(boolean success, boolean hasData) {
        super.onRefreshResult(success, hasData);
        if (success) {
            loadNavigationBar();
        }
    }

    private void loadNavigationBar(){
        NavigationBarData barData =  ((T)getViewModel()).getData().getJavaObject("navigationBar",
                NavigationBarData.class);
        if (barData != null){
            applyNavigationBar(barData);
        }
    }

    public void applyNavigationBar(NavigationBarData barData){
    }

    /**
     * Call before the fragment is added; setArguments replaces any previous Bundle, so earlier
     * arguments are lost.
     */
    public void setInitArgs(JSONObject initArgs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARGS_KEY, initArgs);
        setArguments(bundle);
    }
}
