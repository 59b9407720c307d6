/*
 * Hosts the product picker: on creation it loads the container layout, reads the buyerId query
 * parameter from the launching intent's data URI, and places a ChooseProductFragment built from it
 * into the content frame.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import shared.seller.module.app.core.main.res.AppResources;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

public class ChooseProductActivity extends AeBaseActivity {
    private FragmentManager fragmentManager;

    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Does nothing when the intent carries no data URI, leaving the container empty;
     * commitAllowingStateLoss lets the replace go through even after state has been saved.
     */
    private void showFragment() {
        if (fragmentManager == null) return;

        Uri uri = getIntent().getData();
        if(uri != null){
            String buyerId = uri.getQueryParameter("buyerId");
            ChooseProductFragment chooseProductFragment = ChooseProductFragment.newInstance(buyerId);
            fragmentManager.beginTransaction().replace(AppResources.IdResources.content_frame, chooseProductFragment, ChooseProductFragment.class.getName()).commitAllowingStateLoss();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(AppResources.LayoutResources.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        showFragment();
    }
}
