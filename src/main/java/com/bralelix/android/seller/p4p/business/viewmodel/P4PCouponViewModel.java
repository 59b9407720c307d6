/*
 * View model for the coupon list page: its four getter overrides name the list API, security tag,
 * page name and page key. It handles one DinamicX native event. When a card sends event id
 * aep4p/showCouponRule with version 1.0, it requests the coupon instruction without params. A
 * non-empty model string in the response is passed on as route action 1.
 */
package com.bralelix.android.seller.p4p.business.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import org.json.JSONObject;

public class P4PCouponViewModel extends P4PBaseViewModel {
    public P4PCouponViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void handleNativeUrlEvent(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        // objects holds the event id first and its version second; both must match exactly, and
        // any other pair is dropped with no error.
        String eventId = (String)objects[0];
        String version = (String)objects[1];
        if(TextUtils.equals(eventId, "aep4p/showCouponRule") && TextUtils.equals(version, "1.0")) {
            requestCouponRule(dxEvent,objects,runtimeContext);
        }

    }

    @Override
    public String getListApi() {
        return "mtop.global.merchant.platform.p4p.coupon.list";
    }

    @Override
    public String getListSecTag() {
        return "coupon_list_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getListPageName() {
        return "ae_seller_p4p_coupon_list";
    }

    @Override
    public String getListPageKey() {
        return "coupon_list_page_GMDXPages_AE_Seller_P4P";
    }

    public void requestCouponRule(DXEvent dxEvent, Object[] objects,DXRuntimeContext runtimeContext) {
        if(objects != null && objects.length >= 2) {
            // The length check only confirms that the id and version arrived; the request itself
            // sends null params.
            NetUtil.request("mtop.global.merchant.platform.p4p.coupon.instruction",null, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMessage, JSONObject data) {
                    new StringBuilder().append("onResponseSuccess ").append(retCode).append(" ").append(retMessage).append(" ").append(data);
                    // The org.json body is parsed again with fastjson to read model as a string; a
                    // missing or empty model posts nothing.
                    String m = JSON.parseObject(data.toString()).getString("model");
                    if(!TextUtils.isEmpty(m)) P4PCouponViewModel.this.postRouteAction(1,m);
                }

                @Override
                public void onResponseError(String retCode, String retMessage, JSONObject data) {
                    new StringBuilder().append("onResponseError ").append(retCode).append(" ").append(retMessage).append(" ").append(data);
                }
            });
        }
    }
}
