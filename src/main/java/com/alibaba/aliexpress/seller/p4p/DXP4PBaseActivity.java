/*
 * Base for activity pages drawn by the DX engine, sharing two behaviours: click and exposure event
 * handlers are registered against the page's view model, and the title bar is rebuilt from the
 * "navigationBar" data after each successful load or refresh. Subclasses supply the view model
 * class and may override onRightActionClick to react to the title bar's right button, which does
 * nothing here. The button is recreated on every rebuild, so only the latest data decides whether
 * it is shown.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.view.View;

import eventhandler.P4pClickEventHandler;
import eventhandler.P4pExposeEventHandler;
import com.taobao.qui.component.titlebar.TextAction;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PBaseViewModel;
import com.global.seller.center.dx.DXBasicActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

/**
 * 公共功能
 */
public abstract class DXP4PBaseActivity<T extends P4PBaseViewModel> extends DXBasicActivity<T> {
    /**
     * Right button currently on the title bar; it is kept so the next applyNavigationBar can
     * remove it before adding a new one, otherwise each refresh would stack another button.
     */
    public TextAction rightAction;

    @Override
    public void showLoadResult(boolean success, boolean hasData) {
        super.showLoadResult(success, hasData);
        if (success) {
            loadNavigationBar();
        }
    }

    @Override
    public void initEngine() {
        super.initEngine();
        engine.registerDXEventHandler(-2373708079445219979L, new P4pClickEventHandler<>(getViewModel()));
        engine.registerDXEventHandler(-1717283907732482519L, new P4pExposeEventHandler<>(getViewModel()));
    }

    @Override
    public void initContainer() {
        showLoading();
        super.initContainer();
    }

    @Override
    public void onRefreshResult(boolean success, boolean hasData) {
        super.onRefreshResult(success, hasData);
        if (success) {
            loadNavigationBar();
        }
    }

    public void loadNavigationBar(){
        NavigationBarData barData =  getViewModel().getDataProvider().getData("navigationBar", NavigationBarData.class);
        if (barData != null){
            applyNavigationBar(barData);
        }
    }

    public void applyNavigationBar(NavigationBarData barData){
        LazadaTitleBar titleBar = this.titleBar;
        if (barData.title != null){
            titleBar.setTitle(barData.title);
        }
        if (rightAction != null){
            titleBar.removeAction(rightAction);
        }
        final NavigationBarData.RightItem rightItem = barData.rightItem;
        // A button is added only when title and action URL are both present; the old one is
        // already removed, so missing data leaves the bar without a right button.
        if (rightItem == null || rightItem.title == null || rightItem.actionUrl == null){
            return;
        }
        rightAction = new TextAction(rightItem.title);
        titleBar.addRightAction(rightAction);
        rightAction.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightActionClick(v, rightItem);
            }
        });
    }

    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem){

    }
}
