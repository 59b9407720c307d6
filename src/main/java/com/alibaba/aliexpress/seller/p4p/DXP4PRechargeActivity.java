/*
 * Recharge page of the DX activity family: it binds RechargeViewModel, reports "P4PRecord" as its
 * tracking and page names, and opens the action URL of the title bar's right item as a page when
 * tapped.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.view.View;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.RechargeViewModel;
import com.global.seller.center.foundation.plugin.QAPInstance;

public class DXP4PRechargeActivity extends DXP4PBaseActivity<RechargeViewModel> {
    @Override
    public Class<RechargeViewModel> getViewModelClass() {
        return RechargeViewModel.class;
    }

    @Override
    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem) {
        QAPInstance.getInstance().openPage(this, rightItem.actionUrl);
    }

    @Override
    public String getUTPageName() {
        return "Page_P4PRecord";
    }

    @Override
    public String getPageName() {
        return "P4PRecord";
    }
}
