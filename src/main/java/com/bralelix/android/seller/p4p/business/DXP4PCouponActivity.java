/*
 * Coupon screen on DXP4PBaseActivity backed by P4PCouponViewModel; it shows the string from event
 * key 1 as a toast, and its title-bar right-item click does nothing.
 */
package com.bralelix.android.seller.p4p.business;

import android.view.View;

import androidx.lifecycle.Observer;

import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PCouponViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;

import com.bralelix.common.util.ToastUtil;

public class DXP4PCouponActivity extends DXP4PBaseActivity<P4PCouponViewModel> {
    @Override
    public SimpleObserver createStateObservers() {
        // Keeps the base observers for keys 101, 102 and 103 and adds key 1, whose value is a
        // String rather than a Pair of booleans.
        return super.createStateObservers()
            .addObserver(1, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    ToastUtil.showText(DXP4PCouponActivity.this, s);
                }
            });
    }

    @Override
    public Class<P4PCouponViewModel> getViewModelClass() {
        return P4PCouponViewModel.class;
    }

    @Override
    public void onRightItemClick(View v, NavigationBarData.RightItem navRightItem) {

    }
}
