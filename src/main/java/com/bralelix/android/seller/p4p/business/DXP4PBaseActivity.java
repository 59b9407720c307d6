/*
 * Adds title-bar handling and the standard click and expose event handlers to AbsDxBaseActivity.
 * After a successful first load or refresh, the "navigationBar" entry is read from the view
 * model's data provider. If it exists, it fills the title view: the back action finishes the
 * activity, and the right action calls onRightItemClick, which is empty here and left for
 * subclasses to override.
 */
package com.bralelix.android.seller.p4p.business;

import android.view.View;

import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PBaseViewModel;
import com.bralelix.android.seller.p4p.view.P4PTitleView;

import eventhandler.P4pClickEventHandler;
import eventhandler.P4pExposeEventHandler;

/**
 * P4P操作下拉刷新界面的抽象类。继承于 {@link AbsDxBaseActivity}
 * <ul>
 *     <li>标题栏中可能会包含一个按钮</li>
 *     <li>处理了p4p容器的点击事件，以及曝光事件</li>
 * </ul>
 */
public abstract class DXP4PBaseActivity<T extends P4PBaseViewModel>
    extends AbsDxBaseActivity<T> {
    @Override
    public void showLoadResult(boolean success, boolean hasData) {
        super.showLoadResult(success, hasData);
        if (success) {
            refreshNavigationBar();
        }
    }

    @Override
    public void initEngine() {
        // super runs first because it creates the engine that the handlers are registered on.
        super.initEngine();

        //定义容器的默认事件的分发器
        engine.registerDXEventHandler(-2373708079445219979L, new P4pClickEventHandler<>(getViewModel()));
        engine.registerDXEventHandler(-1717283907732482519L, new P4pExposeEventHandler<>(getViewModel()));
    }

    @Override
    public void onRefreshResult(boolean success, boolean hasData) {
        super.onRefreshResult(success, hasData);
        if (success) {
            refreshNavigationBar();
        }
    }

    /** 即将刷新标题栏数据，不论是第一次加载，还是下拉刷新加载，都会触发 */
    public void refreshNavigationBar() {
        NavigationBarData navigationBarData = getViewModel().getDataProvider().
            getData("navigationBar", NavigationBarData.class);
        // With no "navigationBar" entry the title bar is left unchanged.
        if (navigationBarData != null) {
            applyNavigationBar(navigationBarData);
        }
    }

    /** 标题栏右边按钮的点击事件 */
    public void onRightItemClick(View v, NavigationBarData.RightItem navRightItem) {

    }

    /** 处理标题栏数据，默认赋值标题栏的标题、右按钮标题 */
    public void applyNavigationBar(NavigationBarData navigationBarData) {
        if (navigationBarData == null) {
            return;
        }
        P4PTitleView titleBar = getTitleView();
        if (titleBar != null) {
            // If there is no right item, a null name is passed to setupTitleBar.
            String rightItemName =
                navigationBarData.rightItem != null ? navigationBarData.rightItem.title : null;
            titleBar.setupTitleBar(navigationBarData.title, rightItemName, new P4PTitleView.BackListener() {
                @Override
                public void onBack() {
                    DXP4PBaseActivity.this.finish();
                }
            }, new P4PTitleView.ActionListener() {
                @Override
                public void onAction() {
                    // The title view is passed as the clicked view, together with the right item
                    // read when the bar was set up.
                    onRightItemClick(titleBar, navigationBarData.rightItem);
                }
            });
        }
    }
}
