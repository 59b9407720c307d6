package com.alibaba.aliexpress.seller.p4p;

import android.view.View;

import shared.seller.app.core.p4p.event.P4PActionHandler;
import shared.seller.app.core.p4p.event.P4PEventHandler;
import shared.widget.view.titlebar.action.TextAction;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.alibaba.aliexpress.seller.p4p.viewmodel.P4PViewModel;
import com.global.seller.center.dx.DXBasicActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

/**
 * 公共功能
 */
public abstract class DXP4PBaseActivity<T extends P4PViewModel> extends DXBasicActivity<T> {
    /**
     * Holds the action currently on the title bar so the next apply can remove it first. Without
     * this, refreshes would stack duplicate actions.
     */
    public TextAction rightAction;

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
        engine.registerEventHandler(-2373708079445219979L, new P4PEventHandler<>(getViewModel()));
        engine.registerEventHandler(-1717283907732482519L, new P4PActionHandler<>(getViewModel()));
    }

    @Override
    public void loadData() {
        // The indicator is shown before the fetch starts. Subclasses hide it, for example the home
        // page's observer.
        showLoading();
        super.loadData();
    }

    @Override
    public void onRefreshResult(boolean success, boolean hasData) {
        super.onRefreshResult(success, hasData);
        if (success) {
            loadNavigationBar();
        }
    }

    public void loadNavigationBar(){
        // If "navigationBar" is absent, the title bar is left as it is.
        NavigationBarData barData =  getViewModel().getData().getJavaObject("navigationBar", NavigationBarData.class);
        if (barData != null){
            applyNavigationBar(barData);
        }
    }

    public void applyNavigationBar(NavigationBarData barData){
        LazadaTitleBar titleBar = getTitleBar();
        if (barData.title != null){
            titleBar.setTitle(barData.title);
        }
        // The old action is removed before the early return below. A response without a usable
        // right item therefore clears the action shown before.
        if (rightAction != null){
            titleBar.removeAction(rightAction);
        }
        final NavigationBarData.RightItem rightItem = barData.rightItem;
        // An action is added only when both title and actionUrl are non-null.
        if (rightItem == null || rightItem.title == null || rightItem.actionUrl == null){
            return;
        }
        rightAction = new TextAction(rightItem.title);
        titleBar.addRightAction(rightAction);
        rightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionClick(v, rightItem);
            }
        });
    }

    /**
     * Does nothing by default. Subclasses decide what a tap on the right action opens.
     */
    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem){

    }
}
