/*
 * Hosts the order management screen: onCreate fills content_frame with a new OrderTabFragment and
 * adds a search icon to the title bar that opens the order search page through Dragon navigation.
 * When the order detail or order search screen returns RESULT_CODE_CLOSE, the activity passes the
 * same result on and finishes, so a close request travels back through the stack of screens.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.seller.base.common.RequestCodes;
import app.seller.biz.module.main.core.res.R;
import app.ui.component.title.action.TitleBarAction;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.taobao.qui.component.titlebar.CoTitleBar;

public class OrderActivity extends AeBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail and search request codes combined with RESULT_CODE_CLOSE close this
        // screen. Any other result reaches the superclass unchanged, and the superclass is still
        // called after finish().
        if (requestCode == RequestCodes.REQUEST_CODE_ORDER_DETAIL || requestCode == RequestCodes.REQUEST_CODE_ORDER_SEARCH) {
            if (resultCode == RequestCodes.RESULT_CODE_CLOSE) {
                setResult(RequestCodes.RESULT_CODE_CLOSE);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        showOrderFragment();
        // add search order action
        addSearchAction();
    }

    private void addSearchAction() {
        // The title bar is looked up as a TitleBar; when the layout has no view with that id, no
        // search action is added.
        CoTitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        if (titleBar != null) {
            titleBar.addRightAction(new TitleBarAction(R.drawable.icon_search_white, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String searchUrl = "https://seller-app.example/ae/order/searchinput";
                    Dragon.navigation(OrderActivity.this, searchUrl).start();
                }
            }));
        }
    }

    private void showOrderFragment() {
        if (fragmentManager == null) {
            return;
        }
        // replace removes whatever content_frame already holds, and commitAllowingStateLoss lets
        // the transaction commit even after state has been saved.
        fragmentManager.beginTransaction().replace(R.id.content_frame, new OrderTabFragment(),
            OrderTabFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public String getUTPageName() {
        return "Page_OrderManagement";
    }

    @Override
    public String getModuleName() {
        return "OrderManagement";
    }

}
