/*
 * Hosts the order search form. onCreate sets the container layout, keeps the support
 * FragmentManager and places an OrderSearchInputFragment in content_frame. It also adds a title
 * bar action that empties all of that fragment's inputs.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.seller.core.main.util.DensityUtil;
import app.seller.resources.shared.common.base.generated.AppResources;
import app.ui.kit.titlebar.action.TitleBarAction;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.CoTitleBar;

/**
 * 订单搜索页面的输入页面
 */
public class OrderSearchInputActivity extends AeBaseActivity {
    private OrderSearchInputFragment searchFragment;
    private FragmentManager fragmentManager;

    /**
     * The form is added only when the launching intent carries a data URI; otherwise
     * searchFragment stays null and the clear action does nothing. commitAllowingStateLoss lets
     * the transaction run even after state has been saved, at the cost of the change being dropped
     * if the activity is restored.
     */
    private void showSearchFragment() {
        if(null == fragmentManager) {
            return;
        }

        if (getIntent().getData() != null) {
            // 打开输入页面
            searchFragment = OrderSearchInputFragment.newInstance();
            fragmentManager.beginTransaction().replace(AppResources.IdResources.content_frame, searchFragment,
                    OrderSearchInputFragment.class.getName()).commitAllowingStateLoss();

        }
    }

    /**
     * Must run after setContentView so that title_bar can be found. If the layout has no title
     * bar, the clear action is simply not added.
     */
    private void initTitleBar() {
        // title bar右侧加清空输入框的按钮
        CoTitleBar searchBar = (TitleBar)findViewById(AppResources.IdResources.title_bar);
        if (searchBar != null) {
            TitleBarAction action0 = new TitleBarAction(AppResources.StringResources.order_search_clear, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (searchFragment != null) {
                        searchFragment.clearInputs();
                    }
                }
            });
            searchBar.addRightAction(action0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container layout must be set before the fragment is placed in content_frame and
        // before the title bar is looked up.
        setContentView(AppResources.LayoutResources.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();

        showSearchFragment();
        initTitleBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DensityUtil.release(this, true);
    }

    @Override
    public String getUTPageName() {
        return "Page_OrderSearch";
    }

    @Override
    public String getPageName() {
        return "OrderSearch";
    }
}
