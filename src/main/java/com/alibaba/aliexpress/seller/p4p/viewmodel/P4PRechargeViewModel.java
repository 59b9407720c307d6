/*
 * View model for the recharge record list. It only supplies the charge records API name, the
 * global section name, the page name and the page key used by the base class. It keeps the base's
 * empty native-URL handler, so it handles no native-URL events.
 */
package com.alibaba.aliexpress.seller.p4p.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

public class P4PRechargeViewModel extends P4PViewModel {
    private static final String TAG6 = "ChargeRecordViewModel";

    private static final String VERSION = "1.0";

    public P4PRechargeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getApiName() {
        return "mtop.global.merchant.platform.p4p.charge.records";
    }

    @Override
    public String getGlobalSecName() {
        return "recharge_record_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getPageName() {
        return "ae_seller_p4p_recharge_record_list";
    }

    @Override
    public String getPageKey() {
        return "recharge_record_list_page_GMDXPages_AE_Seller_P4P";
    }
}
