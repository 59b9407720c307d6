/*
 * Plan recharge page on the shared P4P base activity, bound to RechargeViewModel; a tap on the
 * navigation bar's right item does nothing here.
 */
package com.bralelix.android.seller.p4p.business;

import android.view.View;

import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.RechargeViewModel;

public class DXP4PRechargeActivity extends DXP4PBaseActivity<RechargeViewModel> {
    @Override
    public Class<RechargeViewModel> getViewModelClass() {
        return RechargeViewModel.class;
    }

    @Override
    public void onRightItemClick(View view, NavigationBarData.RightItem rightItem) {

    }
}
