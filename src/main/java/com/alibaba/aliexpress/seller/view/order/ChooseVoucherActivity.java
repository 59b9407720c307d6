/*
 * Opens the voucher picker for a deep link: it merges the intent's extras with the data URI's
 * query parameters into one argument bundle, then uses a remote config switch to pick either
 * ChooseVoucherV2Fragment or ChooseVoucherFragment for the content frame. Nothing is shown when
 * the intent has no data URI.
 */
package com.alibaba.aliexpress.seller.view.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import shared.seller.module.app.core.main.res.AppResources;
import shared.config.base.common.remote.client.core.manager.ConfigManager;

import com.alibaba.aliexpress.seller.view.mvp.AeBaseActivity;

import java.util.Set;

public class ChooseVoucherActivity extends AeBaseActivity {
    private FragmentManager fragmentManager;

    /**
     * Extras are copied first and query parameters second, so a query value replaces an extra with
     * the same key and is always stored as a String; for example, an int extra "id" with "?id=7"
     * ends up as the string "7". A URI whose parameters cannot be read (getQueryParameterNames
     * throws for non-hierarchical URIs) keeps just the extras.
     */
    @NonNull
    private Bundle buildArguments(Uri uri) {
        Bundle bundle = new Bundle();
        Bundle fromActivityBundle = getIntent().getExtras();
        if(fromActivityBundle != null) {
            bundle.putAll(fromActivityBundle);
        }
        if(uri != null) {
            try {
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                    for (String key : queryParameterNames) {
                        bundle.putString(key, uri.getQueryParameter(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bundle;
    }

    /**
     * The v2 fragment is used only when the config lookup returns exactly the string "true".
     */
    private boolean isV2Enabled() {
        return "true".equals(ConfigManager.getInstance().getConfig("im_voucher_list_v2_enable", "true", "im_voucher_list", "display_v2"));
    }

    private Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    private void showFragment() {
        if (fragmentManager == null) return;

        Uri uri = getIntent().getData();
        Bundle fragmentArguments = buildArguments(uri);

        // Both fragment types are registered under the ChooseVoucherFragment tag, so a lookup by
        // that tag finds whichever one was added.
        if(uri != null){
            if (isV2Enabled()) {
                Fragment fragment = ChooseVoucherV2Fragment.newInstance();
                fragment.setArguments(fragmentArguments);
                fragmentManager.beginTransaction().replace(AppResources.IdResources.content_frame, fragment, ChooseVoucherFragment.class.getName()).commitAllowingStateLoss();
            } else {
                Fragment fragment = ChooseVoucherFragment.newInstance();
                fragment.setArguments(fragmentArguments);
                fragmentManager.beginTransaction().replace(AppResources.IdResources.content_frame, fragment, ChooseVoucherFragment.class.getName()).commitAllowingStateLoss();
            }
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
