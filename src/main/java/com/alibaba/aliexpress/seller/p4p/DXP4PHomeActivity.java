/*
 * Home page of the DX activity family. After a successful load that returns data it reads
 * "sellerInfo": a new-type seller is sent to that record's action URL and this activity finishes,
 * while an old-type seller sees an introduction message only the first time, tracked by a boolean
 * flag stored in EnvPreferences. Observer 1 hides the loading indicator, and the right title bar
 * item opens its action URL.
 */
package com.alibaba.aliexpress.seller.p4p;

import android.view.View;

import androidx.lifecycle.Observer;

import shared.seller.app.core.p4p.util.P4PMessageHelper;
import shared.seller.res.android.app.main.values.AppResources;
import shared.foundation.base.common.framework.storage.EnvPreferences;

import com.alibaba.aliexpress.seller.p4p.entity.NavigationBarData;
import com.alibaba.aliexpress.seller.p4p.entity.P4PSellerData;
import com.alibaba.aliexpress.seller.p4p.viewmodel.P4PHomeViewModel;
import com.global.seller.center.dx.viewmodel.SimpleObserver;
import com.global.seller.center.foundation.plugin.QAPInstance;

public class DXP4PHomeActivity extends DXP4PBaseActivity<P4PHomeViewModel> {
    /**
     * Preference key of the boolean that records whether the introduction message has been shown;
     * it reads as false when absent.
     */
    private static final String GUIDE_SHOWN_KEY = "p4p_old_seller_guide_showed";
    private static boolean isGuideShown(){
        return EnvPreferences.getInstance().getBoolean(GUIDE_SHOWN_KEY, false);
    }

    private static void markGuideShown(){
        EnvPreferences.getInstance().putBoolean(GUIDE_SHOWN_KEY, true);
    }

    @Override
    public SimpleObserver createObserver() {
        return super.createObserver()
                .addObserver(1, new Observer<String>() {
                    @Override
                    public void onChanged(String string) {
                        hideLoading();
                    }
                })
                ;
    }

    @Override
    public Class<P4PHomeViewModel> getViewModelClass() {
        return P4PHomeViewModel.class;
    }

    @Override
    public void onLoadResult(boolean success, boolean hasData) {
        super.onLoadResult(success, hasData);
        if (success && hasData){
            P4PSellerData sellerData =
                    getViewModel().getData().getJavaObject("sellerInfo", P4PSellerData.class);
            if (sellerData != null){
                if (sellerData.isNewType()) {
                    // The page is opened with the application context, then finish() closes this
                    // activity so Back does not return to it.
                    QAPInstance.getInstance().openPage(getApplication(), sellerData.actionUrl);
                    finish();
                } else if (sellerData.isOldType() && !isGuideShown()){
                    P4PMessageHelper.show(this, this.getString(AppResources.StringResources.aes_p4p_introduction));
                    // The flag is set right after showing, so the message appears only once even
                    // if the load runs again.
                    markGuideShown();
                }
            }
        }
    }

    @Override
    public void onRightActionClick(View v, NavigationBarData.RightItem rightItem) {
        QAPInstance.getInstance().openPage(this, rightItem.actionUrl);
    }

    @Override
    public String getUTPageName() {
        return "Page_P4PHome";
    }

    @Override
    public String getPageName() {
        return "P4PHome";
    }
}
