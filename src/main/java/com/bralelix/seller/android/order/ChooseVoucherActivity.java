/*
 * Hosts the voucher picker: onCreate inflates a container layout, takes the support fragment
 * manager and then shows a picker fragment in its content frame. The fragment's arguments are the
 * launching intent's extras merged with the query parameters of the intent's data URI. No fragment
 * is added when the intent carries no URI.
 */
package com.bralelix.seller.android.order;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.order.mvp.AeBaseActivity;

import java.util.Set;

public class ChooseVoucherActivity extends AeBaseActivity {
    public FragmentManager fragmentManager;

    /**
     * Always true, so showVoucherFragment always takes the V2 branch.
     */
    public final boolean isV2Enabled() {
        return true;
    }

    public final void showVoucherFragment() {
        // Null until onCreate assigns it, so calling this earlier does nothing.
        if (fragmentManager == null) {
            return;
        }
        Uri uri = getIntent().getData();
        final Bundle args = buildArguments(uri);
        Fragment fragment;
        if (uri != null) {
            if (isV2Enabled()) {
                fragment = ChooseVoucherV2Fragment.newInstance();
                fragment.setArguments(args);
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment, ChooseVoucherFragment.class.getName());
                transaction.commit();
            } else {
                fragment = ChooseVoucherFragment.newInstance();
                fragment.setArguments(args);
                final FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.content_frame, fragment, ChooseVoucherFragment.class.getName());
                transaction.commit();
            }
        }
    }

    /**
     * Merges the intent extras with the query parameters of the given uri.
     */
    @NonNull
    public final Bundle buildArguments(Uri uri) {
        Bundle args = new Bundle();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            args.putAll(bundle);
        }
        // Uri.getQueryParameterNames throws for non-hierarchical URIs; the catch keeps whatever
        // extras were already copied into args.
        try {
            if (uri != null) {
                Set<String> set = uri.getQueryParameterNames();
                if (set != null && !set.isEmpty()) {
                    for (String s : set) {
                        // Runs after putAll, so a query value replaces an extra with the same key,
                        // and always as a String: an extra id=5 and a query ?id=7 give id "7".
                        args.putString(s, uri.getQueryParameter(s));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before showVoucherFragment runs, because that method replaces
        // into content_frame from this layout.
        setContentView(R.layout.sellerbiz_activity_container);
        fragmentManager = getSupportFragmentManager();
        showVoucherFragment();
    }
}
