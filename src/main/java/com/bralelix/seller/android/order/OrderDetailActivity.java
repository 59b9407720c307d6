/*
 * Hosts the order detail screen. When V2Gate is on, it passes its intent to the newer detail
 * activity and closes. Otherwise it builds OrderDetailFragment arguments from the intent's extras
 * and puts the fragment into content_frame, adding it only on first creation. A RESULT_DONE from a
 * detail or choose screen is passed upward before this activity closes.
 */
package com.bralelix.seller.android.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

import com.bralelix.seller.android.order.OrderDetailFragment;
import seller.app.order.biz.core.OrderResultCodes;
import seller.app.order.biz.core.config.orderswitch.V2Gate;

@Deprecated
public class OrderDetailActivity extends AeBaseActivity {
    public FragmentManager fragmentManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (V2Gate.isEnabled()) {
            Intent intent = new Intent(getIntent());
            intent.setClass(this, com.bralelix.seller.android.order.v2.OrderDetailActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.sellerbiz_activity_container);

        fragmentManager = this.getSupportFragmentManager();

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // here would leave two copies.
        if (savedInstanceState == null) {
            showDetailFragment();
        }
    }

    public final void showDetailFragment() {

        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = new OrderDetailFragment();
        if (getIntent() != null) {

            // The intent's extras become the fragment's arguments. A non-empty orderId query
            // parameter in the data URI is written on top of them, replacing any orderId extra. A
            // new Bundle is created when there were no extras. If the URI has no orderId, the
            // extras are passed as they are, possibly null.
            Bundle bundle = getIntent().getExtras();
            Uri data = getIntent().getData();
            if (data != null) {
                String orderId = data.getQueryParameter("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("orderId", orderId);
                }
            }
            fragment.setArguments(bundle);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.content_frame, fragment,
                OrderDetailFragment.class.getName());

        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_DONE from a detail or choose screen is passed up with setResult, and this
        // activity finishes, closing the chain of screens.
        if (requestCode == OrderResultCodes.REQUEST_DETAIL || requestCode == OrderResultCodes.REQUEST_CHOOSE) {
            if (resultCode == OrderResultCodes.RESULT_DONE) {
                setResult(OrderResultCodes.RESULT_DONE);
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
