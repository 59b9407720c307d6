package com.bralelix.seller.android.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

import seller.app.order.biz.core.OrderChooseFragment;

/**
 * Hosts OrderChooseFragment for the buyer given by the "buyerId" query parameter of the launching
 * intent's data URI, or else by its "buyerId" extra.
 */
public class OrderChooseActivity extends AeBaseActivity {

    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = this.getSupportFragmentManager();

        if (savedInstanceState == null) {
            showChooseFragment();
        }

    }

    public final void showChooseFragment() {
        if (fragmentManager == null) {
            return;
        }
        Uri data = getIntent().getData();

        // Without a data URI no fragment is added and content_frame stays empty. buyerId is null
        // when neither the parameter nor the extra is there.
        if (data != null) {
            String buyerId = data.getQueryParameter("buyerId");
            // The chat's order button passes the buyer as an extra beside the link.
            if (buyerId == null) {
                buyerId = getIntent().getStringExtra("buyerId");
            }
            OrderChooseFragment fragment = OrderChooseFragment.newInstance(buyerId);

            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.content_frame, fragment,
                    OrderChooseFragment.class.getName());

            transaction.commit();

        }


    }


}
