/*
 * Home screen. After a successful first load with data, it reads "sellerInfo" from the data
 * provider. A new-type seller is reported, sent to the seller's actionUrl, and this activity is
 * finished. An old-type seller gets a guide toast once, remembered in the default preferences
 * under "p4p_old_seller_guide_showed". Event key 1 shows the progress dialog, right-item clicks
 * open the item's actionUrl, and page tracking is on under the names returned at the end.
 */
package com.bralelix.android.seller.p4p.business;

import android.view.View;

import androidx.lifecycle.Observer;

import com.bralelix.android.seller.p4p.business.entity.NavigationBarData;
import com.bralelix.android.seller.p4p.business.entity.P4PSellerData;
import com.bralelix.android.seller.p4p.business.viewmodel.P4PHomeViewModel;
import com.bralelix.service.nav.Nav;
import com.global.seller.center.dx.viewmodel.SimpleObserver;

import preference.SpUtil;
import report.P4pTracker;
import resources.P4pValueRes;
import com.bralelix.common.util.ToastUtil;

public class DXP4PHomeActivity extends DXP4PBaseActivity<P4PHomeViewModel> {
    @Override
    public SimpleObserver createStateObservers() {
        return super.createStateObservers()
            .addObserver(1, new Observer<String>() {
                @Override
                public void onChanged(String reason) {
                    // The reason string is ignored; the event only shows the dialog.
                    showProgress();
                }
            });
    }

    @Override
    public void showLoadResult(boolean success, boolean hasNext) {
        super.showLoadResult(success, hasNext);
        // hasNext holds the base class's hasData flag, so this runs only when the first page
        // loaded and had data.
        if (success && hasNext) {
            P4PSellerData sellerData = getViewModel().getDataProvider().getData("sellerInfo",
                P4PSellerData.class);
            if (sellerData != null) {
                if (sellerData.isNewType()) {
                    P4pTracker.report(sellerData.actionUrl);
                    Nav.from(this).navigate(sellerData.actionUrl);
                    // The activity finishes after navigating, so going back does not return to
                    // this screen.
                    this.finish();
                } else if (sellerData.isOldType() && !isOldSellerGuideShown()) {
                    ToastUtil.showText(this, getString(P4pValueRes.oldSellerGuideTip));
                    markOldSellerGuideShown();
                }
            }
        }
    }

    public static boolean isOldSellerGuideShown() {
        return SpUtil.getDefault().getBoolean("p4p_old_seller_guide_showed", false);
    }

    public static void markOldSellerGuideShown() {
        SpUtil.getDefault().putBoolean("p4p_old_seller_guide_showed", true);
    }

    @Override
    public Class<P4PHomeViewModel> getViewModelClass() {
        return P4PHomeViewModel.class;
    }

    @Override
    public void onRightItemClick(View v, NavigationBarData.RightItem navRightItem) {
        // A missing right item is ignored.
        if (navRightItem == null) {
            return;
        }
        Nav.from(this).navigate(navRightItem.actionUrl);
    }

    @Override
    public boolean needTrack() {
        return true;
    }

    @Override
    public String getPageName() {
        return "P4pIndex";
    }

    @Override
    public String getListPageName() {
        return "p4pindex";
    }
}
