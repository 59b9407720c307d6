/*
 * Abstract base for the P4P view models. It fixes the module and business names shared by every
 * subclass and names P4PGlobalData as the global data class. It also provides an empty native-URL
 * handler that subclasses override to route DX events by path and version. Separately, it can open
 * a QAP page from a URL passed as the first event argument.
 */
package com.alibaba.aliexpress.seller.p4p.viewmodel;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import lib.module.seller.ads.page.global.P4PGlobalData;
import lib.ui.dx.core.event.model.DXEvent;
import lib.ui.dx.core.DXRuntimeContext;

import com.global.seller.center.dx.viewmodel.DXBasicViewModel;
import com.global.seller.center.dx.viewmodel.IDXGlobalData;
import com.global.seller.center.foundation.plugin.QAPInstance;

public abstract class P4PViewModel extends DXBasicViewModel {
    public static final String TAG = "P4PViewModel";
    public static final String NAVIGATION_BAR_KEY = "navigationBar";

    @Override
    public String getModuleName() {
        return "GMDXPages";
    }

    @Override
    public String getBizName() {
        return "AE_Seller_P4P";
    }

    public P4PViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Nothing happens when the URL is null or empty; args must hold at least one element, and that
     * element must be a String.
     */
    public void openQapPage(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        String url = (String) args[0];
        if (!TextUtils.isEmpty(url)) {
            Context context = runtimeContext.getContext();
            QAPInstance.getInstance().openPage(context, url);
        }
    }

    /**
     * The default does nothing, so a subclass that does not override it ignores every native-URL
     * event.
     */
    public void handleOpenNativeUrlEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {

    }

    @Override
    public Class<? extends IDXGlobalData> getGlobalDataClass() {
        return P4PGlobalData.class;
    }
}
