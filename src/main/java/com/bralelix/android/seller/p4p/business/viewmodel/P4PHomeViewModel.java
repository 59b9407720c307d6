package com.bralelix.android.seller.p4p.business.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralelix.android.seller.p4p.business.entity.DXTabData;
import com.bralelix.service.nav.Nav;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;

/**
 * The ads home page. Its cards switch the shown time range, and open the recharge records,
 * the coupons and the plans (with the plans' tabs); each path is handled at version "1.0" only.
 */
public class P4PHomeViewModel extends P4PBaseViewModel {

    private static final String VERSION = "1.0";
    private static final String TIME_SWITCH_PATH = "/aep4p/timeswitch";

    public P4PHomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The time switch reloads the page with the chosen item's args, unless that item is already
     * selected; status 1 shows the progress meanwhile. Other paths are opened by the router.
     */
    @Override
    public void handleNativeUrlEvent(DXEvent dxEvent, Object[] objects, DXRuntimeContext runtimeContext) {
        String path = (String) objects[0];
        String version = (String) objects[1];
        if (!TextUtils.equals(version, VERSION)) {
            return;
        }
        if (TextUtils.equals(path, TIME_SWITCH_PATH)) {
            if (objects.length >= 3 && objects[2] instanceof JSONObject) {
                JSONObject data = (JSONObject) objects[2];
                JSONObject itemArgs = data.getJSONObject("args");
                if (itemArgs != null && !data.getBooleanValue("select")) {
                    postRouteAction(1, "");
                    JSONObject args = getArgs();
                    args.putAll(itemArgs);
                    setArgs(args);
                    refresh();
                }
            }
        } else if (!TextUtils.isEmpty(path)) {
            Nav nav = Nav.from(runtimeContext.getContext());
            // The plans' card hands its title and tabs on to the plan page, which reads them from
            // the extras.
            if (objects.length >= 3 && objects[2] instanceof JSONObject
                    && ((JSONObject) objects[2]).containsKey("tabKeyList")) {
                JSONObject data = (JSONObject) objects[2];
                Bundle extras = new Bundle();
                extras.putString("title", data.getString("title"));
                extras.putSerializable("tabKeyList",
                        new ArrayList<>(JSON.parseArray(data.getJSONArray("tabKeyList").toJSONString(), DXTabData.class)));
                nav.withExtras(extras);
            }
            nav.navigate(path);
        }
    }

    @Override
    public String getListApi() {
        return "mtop.global.merchant.platform.p4p.homepage";
    }

    @Override
    public String getListSecTag() {
        return "homepage_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getListPageName() {
        return null;
    }

    @Override
    public String getListPageKey() {
        return "homepage_page_GMDXPages_AE_Seller_P4P";
    }
}
