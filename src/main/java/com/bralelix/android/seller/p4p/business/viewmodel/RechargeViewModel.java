/*
 * Gives the base view model the recharge records list's API, section tag, page name and page-state
 * key, which it returns as its API name, target id, name and page key. Its cards' native-url
 * events are ignored.
 */
package com.bralelix.android.seller.p4p.business.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * The recharge records list. Its cards raise no native event that it handles.
 */
public class RechargeViewModel extends P4PBaseViewModel {

    public RechargeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Left empty, so no card event here posts to the status live data or opens a page.
     */
    @Override
    public void handleNativeUrlEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
    }

    @Override
    public String getListApi() {
        return "mtop.global.merchant.platform.p4p.charge.records";
    }

    @Override
    public String getListSecTag() {
        return "recharge_record_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getListPageName() {
        return "ae_seller_p4p_recharge_record_list";
    }

    @Override
    public String getListPageKey() {
        return "recharge_record_list_page_GMDXPages_AE_Seller_P4P";
    }
}
