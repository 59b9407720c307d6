/*
 * Fragment counterpart of DXP4PBaseActivity, built on DXBasicFragment. Request params are stored
 * in the fragment arguments as a serialized JSONObject under "p4p_args" and read back by
 * getParams. After each successful data or refresh state, the "navigationBar" entry is read from
 * the data provider and passed to onNavigationBarReady, which is empty by default. The same click
 * and expose handlers as the activity are registered on the engine.
 */
package com.bralelix.android.seller.p4p.business;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PBaseViewModel;
import com.global.seller.center.dx.DXBasicFragment;

import eventhandler.P4pClickEventHandler;
import eventhandler.P4pExposeEventHandler;

/**
 * P4P的dx fragment，具备处理P4P标准容器事件的能力。
 */
public abstract class DXP4PFragment<T extends P4PBaseViewModel> extends DXBasicFragment<T> {
    /** 设置fragment的请求参数 */
    public void setParams(JSONObject params) {
        // Replaces the whole arguments bundle. It must be called before the fragment is added,
        // because setArguments is rejected once the fragment's state has been saved.
        Bundle args = new Bundle();
        args.putSerializable("p4p_args", params);
        this.setArguments(args);
    }

    /** 即将刷新标题栏数据，不论是第一次加载，还是下拉刷新加载，都会触发 */
    public final void refreshNavigationBar() {
        NavigationBarData navigationBarData = getViewModel().getDataProvider().
            getData("navigationBar", NavigationBarData.class);
        if (navigationBarData != null) {
            onNavigationBarReady(navigationBarData);
        }
    }

    @Override
    public JSONObject getParams() {
        Bundle args = this.getArguments();
        // Returns null if there are no arguments, no "p4p_args" entry, or an entry of another
        // type.
        if (args != null && args.getSerializable("p4p_args") instanceof JSONObject) {
            return (JSONObject)args.getSerializable("p4p_args");
        }
        return null;
    }

    @Override
    public void handleDataState(boolean success, boolean hasData) {
        super.handleDataState(success, hasData);
        if (success) {
            refreshNavigationBar();
        }
    }

    @Override
    public void initEngine() {
        // Handlers are registered after super.initEngine so that the engine already exists.
        super.initEngine();

        //定义容器的默认事件的分发器
        engine.registerDXEventHandler(-2373708079445219979L, new P4pClickEventHandler<>(getViewModel()));
        engine.registerDXEventHandler(-1717283907732482519L, new P4pExposeEventHandler<>(getViewModel()));
    }

    @Override
    public void handleRefreshState(boolean success, boolean hasData) {
        // Like handleDataState, only a successful refresh updates the bar; a failed one leaves it
        // unchanged.
        super.handleRefreshState(success, hasData);
        if (success) {
            refreshNavigationBar();
        }
    }

    public void onNavigationBarReady(NavigationBarData bar) {

    }
}
