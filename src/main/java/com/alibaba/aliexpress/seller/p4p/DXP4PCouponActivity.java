/*
 * Coupon page of the DX activity family: it binds P4PCouponViewModel, adds a toast observer to the
 * event observer chain, and opens the action URL of the title bar's right item as a page when
 * tapped. The two name methods return this page's tracking and page names.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.view.View;

import androidx.lifecycle.Observer;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PCouponViewModel;
import com.bralelix.common.util.ToastUtil;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.foundation.plugin.QAPInstance;

public class DXP4PCouponActivity extends DXP4PBaseActivity<P4PCouponViewModel> {
    public static final String TAG = "DXP4PCouponActivity";

    @Override
    public SimpleObserver createEventObserver() {
        // Every string posted on observer 1 is shown to the user as a toast.
        return super.createEventObserver()
                .addObserver(1, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        ToastUtil.showText(DXP4PCouponActivity.this, s);
                    }
                })
                ;
    }

    @Override
    public Class<P4PCouponViewModel> getViewModelClass() {
        return P4PCouponViewModel.class;
    }

    @Override
    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem) {
        // actionUrl is non-null here because applyNavigationBar adds the button only when it is
        // set.
        QAPInstance.getInstance().openPage(this, rightItem.actionUrl);
    }

    @Override
    public String getUTPageName() {
        return "Page_P4PCoupon";
    }

    @Override
    public String getPageName() {
        return "P4PCoupon";
    }
}
