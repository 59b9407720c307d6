/*
 * Hosts the order detail fragment in a single content container and hands it the launching
 * intent's extras, plus an orderId taken from the query of a data URI. The fragment is created
 * only on a fresh start, because after a recreation the fragment manager restores the fragment
 * itself. onCreate must set fragmentManager before showOrderDetailFragment runs, or nothing is
 * shown. When a child screen returns the close result, this activity passes that result back to
 * its own caller and finishes too.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import biz.common.android.app.RequestCodes;

import com.alibaba.aliexpress.seller.R;
import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class OrderDetailActivity extends AeBaseActivity {

    private FragmentManager fragmentManager;

    private Fragment findFragmentByTag(String name) {
        return fragmentManager.findFragmentByTag(name);
    }

    private void showOrderDetailFragment() {
        if (fragmentManager == null) {
            return;
        }

        // Without an intent, the fragment gets no arguments at all.
        Fragment detailFragment = new OrderDetailFragment();
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // An orderId in the data URI is passed on in the fragment arguments
            Uri uri = getIntent().getData();
            if(uri != null){
                // For a URI ending in ?orderId=123, the fragment receives orderId "123". This
                // replaces any orderId extra with the same key, and a bundle is created when the
                // intent had no extras.
                String id = uri.getQueryParameter("orderId");
                if(!TextUtils.isEmpty(id)){
                    if(bundle == null){
                        bundle = new Bundle();
                    }
                    bundle.putString("orderId",id);
                }
            }
            detailFragment.setArguments(bundle);
        }
        // Replacing by the class-name tag keeps one detail fragment in the container. Allowing
        // state loss keeps the commit from throwing if the state has already been saved.
        fragmentManager.beginTransaction().replace(R.id.content_frame
                , detailFragment, OrderDetailFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both detail request codes pass the close result upward, so nested detail screens close
        // one after another. Any other result leaves this screen open.
        if (requestCode == RequestCodes.ORDER_DETAIL_REQUEST || requestCode == RequestCodes.ORDER_DETAIL_SUB_REQUEST) {
            if (resultCode == RequestCodes.RESULT_CLOSE_ORDER_DETAIL) {
                setResult(RequestCodes.RESULT_CLOSE_ORDER_DETAIL);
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
        if (savedInstanceState == null) {
            showOrderDetailFragment();
        }

    }

    @Override
    public String getUTPageName() {
        return "Page_sellerorderdetail";
    }

    @Override
    public String getPageName() {
        return "sellerorderdetail";
    }
}
