/*
 * Opens the order search results. It reads orderId, productName, buyerName and logisticsNum from
 * the launching intent's data URI and places an OrderSearchResultListFragment built from them into
 * content_frame.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.seller.resources.shared.common.base.generated.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class OrderSearchResultListActivity extends AeBaseActivity{
    private FragmentManager fragmentManager;

    private void showResultFragment() {
        if(null == fragmentManager) {
            return;
        }

        // Without a data URI no fragment is added and the container stays empty. A parameter
        // absent from the URI reaches newInstance as null, while one present with no value arrives
        // as an empty string.
        Uri data = getIntent().getData();
        if (data != null) {
            // 打开结果页面
            OrderSearchResultListFragment searchResultListFragment =
                    OrderSearchResultListFragment.newInstance(data.getQueryParameter("orderId"),
                            data.getQueryParameter("productName"),
                            data.getQueryParameter("buyerName"),
                            data.getQueryParameter("logisticsNum"));
            this.fragmentManager.beginTransaction().replace(AppResources.IdResources.content_frame,
                    searchResultListFragment,
                    OrderSearchResultListFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.sellerbiz_activity_container);
        this.fragmentManager = getSupportFragmentManager();
        showResultFragment();
    }
}
