/*
 * Opens a search-results screen from a link. onCreate sets the container layout, then places a
 * results fragment built from the link's query parameters into content_frame.
 */
package com.bralelix.seller.android.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

/**
 * Shows search results for the orderId, productName, buyerName and logisticsNum query parameters
 * of its link. They are passed unchanged to the result fragment.
 */
public class OrderSearchResultListActivity extends AeBaseActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sellerbiz_activity_container);

        fragmentManager = getSupportFragmentManager();
        showResultFragment();
    }

    /**
     * 搜索结果展示
     */
    public final void showResultFragment() {
        // Without a fragment manager nothing is shown.
        if (fragmentManager == null) {
            return;
        }

        Intent intent = getIntent();

        if (intent != null) {
            // A parameter absent from the link comes back null from getQueryParameter and is
            // stored as a null argument.
            Uri link = intent.getData();
            OrderSearchResultListFragment searchResultListFragment =
                    OrderSearchResultListFragment.newInstance(link.getQueryParameter("orderId"),
                            link.getQueryParameter("productName"),
                            link.getQueryParameter("buyerName"),
                            link.getQueryParameter("logisticsNum"));

            FragmentTransaction replaceTransaction = fragmentManager.beginTransaction();
            replaceTransaction.replace(R.id.content_frame, searchResultListFragment, OrderSearchResultListFragment.class.getName());
            replaceTransaction.commit();
        }
    }
}
