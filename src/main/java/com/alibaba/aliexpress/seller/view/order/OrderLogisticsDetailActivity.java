/*
 * Hosts the order logistics detail screen. onCreate sets a container layout and keeps the support
 * FragmentManager. It then puts a new OrderLogisticsDetailFragment into content_frame, passing
 * along the launching Intent's extras as its arguments.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.seller.resources.shared.common.base.generated.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class OrderLogisticsDetailActivity extends AeBaseActivity {

    private FragmentManager fragmentManager;

    /**
     * Does nothing until onCreate has set fragmentManager. The fragment is tagged with its class
     * name, and commitAllowingStateLoss lets the commit go ahead even after state was saved,
     * though the change may then be lost on restore.
     */
    private void showDetailFragment() {
        if (this.fragmentManager == null) {
            return;
        }
        Fragment fragment = new OrderLogisticsDetailFragment();
        if (getIntent() != null && getIntent().getExtras() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        transaction.replace(AppResources.IdResources.content_frame, fragment, OrderLogisticsDetailFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutResources.sellerbiz_activity_container);
        this.fragmentManager = this.getSupportFragmentManager();
        showDetailFragment();
    }

    @Override
    public String getUTPageName() {
        return "Page_OrderLogistics";
    }

    @Override
    public String getPageTag() {
        return "OrderLogistics";
    }
}
