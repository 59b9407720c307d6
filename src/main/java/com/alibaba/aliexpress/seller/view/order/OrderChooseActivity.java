/*
 * Shows the order list for one buyer, whose id comes from the buyerId query parameter of the
 * launching intent's data URI, inside content_frame.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.seller.biz.module.main.core.res.R;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class OrderChooseActivity extends AeBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        // Only a fresh start adds the fragment; on recreation the fragment manager restores the
        // one already added.
        if (savedInstanceState == null) {
            showChooseFragment();
        }
    }

    private void showChooseFragment() {
        if (fragmentManager == null) {
            return;
        }
        Uri uri = getIntent().getData();
        // Without a data URI nothing is added and the screen stays empty; a URI with no buyerId
        // query parameter passes null to newInstance.
        if(uri == null) {
            return;
        }
        String buyerId = uri.getQueryParameter("buyerId");
        OrderChooseListFragment orderChooseListFragment = OrderChooseListFragment.newInstance(buyerId);
        fragmentManager.beginTransaction().replace(R.id.content_frame, orderChooseListFragment,
            OrderChooseListFragment.class.getName()).commitAllowingStateLoss();
    }
}
