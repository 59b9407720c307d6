/*
 * Hosts the product picker. After setting the container layout, it reads buyerId from the
 * launching intent's data URI and puts a ChooseProductFragment into content_frame, tagged with the
 * fragment class name. With no data URI, the container stays empty.
 */
package com.bralelix.seller.android.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

public class ChooseProductActivity extends AeBaseActivity {
    public FragmentManager fragmentManager;

    public final void showProductFragment() {
        if (fragmentManager == null) {
            return;
        }

        Uri data = getIntent().getData();
        if (data != null) {
            String buyerId = data.getQueryParameter("buyerId");
            ChooseProductFragment fragment = ChooseProductFragment.newInstance(buyerId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, ChooseProductFragment.class.getName());
            transaction.commit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellerbiz_activity_container);
        // Must be set before showProductFragment, which returns early while it is null.
        fragmentManager = getSupportFragmentManager();
        showProductFragment();
    }
}
