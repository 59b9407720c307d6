/*
 * Shows logistics detail by hosting a LogisticsDetailFragment in a container layout. onCreate sets
 * the layout, keeps the support FragmentManager and calls showLogisticsFragment. That method
 * passes the launching Intent's extras unchanged as the fragment's arguments.
 */
package com.bralelix.seller.android.order;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

import common.seller.order.module.core.LogisticsDetailFragment;

public class OrderLogisticsDetailActivity extends AeBaseActivity {

    /**
     * Assigned in onCreate before showLogisticsFragment runs. The null check covers any earlier
     * call.
     */
    public FragmentManager fragmentManager;

    public final void showLogisticsFragment() {
        if (fragmentManager == null) {
            return;
        }

        Intent intent = getIntent();
        // Without an intent or extras, no fragment is added and the container stays empty.
        if (intent == null) {
            return;
        }
        Bundle arguments = intent.getExtras();
        if (arguments == null) {
            return;
        }
        Fragment logisticsFragment = new LogisticsDetailFragment();
        logisticsFragment.setArguments(arguments);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace, tagged with the fragment class name. commitAllowingStateLoss avoids an
        // exception if state was already saved, though the change may then be lost on restore.
        transaction.replace(R.id.content_frame, logisticsFragment, LogisticsDetailFragment.class.getName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        showLogisticsFragment();
    }
}
