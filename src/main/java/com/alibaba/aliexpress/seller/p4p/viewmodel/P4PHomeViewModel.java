/*
 * View model for the P4P home page. It routes native-URL events from the DX page by path, and each
 * route requires version 1.0. The recharge record and coupon paths open the native page of the
 * same path. The plan tab path opens a page that receives a title and a parsed tab list as extras.
 * The time switch path posts state to observers and records a tracking event. Paths or versions
 * that match nothing are ignored.
 */
package com.alibaba.aliexpress.seller.p4p.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import lib.seller.center.middleware.common.config.NavConfig;
import lib.seller.center.middleware.common.track.SessionUtil;
import lib.ui.dx.core.event.model.DXEvent;
import lib.ui.dx.core.DXRuntimeContext;

import com.alibaba.aliexpress.seller.p4p.entity.DXTabData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;

import java.util.ArrayList;

public class P4PHomeViewModel extends P4PViewModel {
    private static final String TAG4 = "P4PHomePageViewModel";

    private static final String VERSION = "1.0";

    private static final String TIME_SWITCH_PATH = "/aep4p/timeswitch";
    private static final String RECHARGE_RECORD_PATH = "/aep4p/rechargeRecord";
    private static final String COUPON_PAGE_PATH = "/aep4p/couponPage";
    private static final String PLAN_TAB_PATH = "/aep4p/plantabvc";

    private static final String SELECT_KEY = "select";
    private static final String ARGS_KEY = "args";

    public static final String SELLER_INFO_KEY = "sellerInfo";

    public P4PHomeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getApiName() {
        return "mtop.global.merchant.platform.p4p.homepage";
    }

    @Override
    public String getGlobalSecName() {
        return "homepage_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getPageName() {
        // No page name is supplied here, unlike the other P4P view models, which each return one.
        return null;
    }

    @Override
    public String getPageKey() {
        return "homepage_page_GMDXPages_AE_Seller_P4P";
    }

    public static final int ACTION_TYPE_HOME = 1;

    @Override
    public void handleOpenNativeUrlEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        Log.d(TAG4, "handleOpenNativeUrlEvent " + event + " " + args);

        // args[0] carries the path and args[1] the version; TextUtils.equals compares them without
        // failing on null.
        String path = (String) args[0];
        String version = (String) args[1];

        // Each branch needs both an exact path and version 1.0, so a known path sent with another
        // version does nothing.
        if (TextUtils.equals(path, TIME_SWITCH_PATH) && TextUtils.equals(version, VERSION)) {
            toggleTimeSwitch(event, args, runtimeContext);
        } else if (TextUtils.equals(path, RECHARGE_RECORD_PATH) && TextUtils.equals(version, VERSION)) {
            navigateToRechargeRecord(event, args, runtimeContext);
        } else if (TextUtils.equals(path, COUPON_PAGE_PATH) && TextUtils.equals(version, VERSION)) {
            navigateToCoupon(event, args, runtimeContext);
        } else if (TextUtils.equals(path, PLAN_TAB_PATH) && TextUtils.equals(version, VERSION)) {
            navigateToPlanTab(event, args, runtimeContext);
        }
    }

    /**
     * Navigates to a URI built from the configured scheme and host plus the coupon path; the event
     * args only gate the call by their length.
     */
    public void navigateToCoupon(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 2) {
            // The DX runtime context supplies the Android context used to start navigation.
            Dragon.navigation(runtimeContext.getContext(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path(COUPON_PAGE_PATH)
            ).start();
        }
    }

    /**
     * Needs a third argument: a fastjson object holding a "title" string and a "tabKeyList" array.
     */
    public void navigateToPlanTab(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 3) {
            JSONObject data = (JSONObject) args[2];
            JSON array = data.getJSONArray("tabKeyList");
            String title = data.getString("title");

            Bundle extras = new Bundle();
            // The array is serialised and parsed back into DXTabData objects; the cast to
            // ArrayList is needed because putSerializable takes a Serializable and List is not
            // one.
            ArrayList<DXTabData> list = (ArrayList<DXTabData>) JSON.parseArray(array.toJSONString(), DXTabData.class);
            extras.putString("title", title);
            extras.putSerializable("tabKeyList", list);

            // The Bundle is attached through thenExtra before start, so the opened page receives
            // the title and tab list.
            Dragon.navigation(runtimeContext.getContext(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path(PLAN_TAB_PATH)
            ).thenExtra().putExtras(extras).start();
        }
    }

    /**
     * Same navigation as navigateToCoupon, but with the recharge record path.
     */
    public void navigateToRechargeRecord(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 2) {
            Dragon.navigation(runtimeContext.getContext(), NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path(RECHARGE_RECORD_PATH)
            ).start();
        }
    }

    /**
     * Acts only when the item is not selected and carries an args object. It then posts an empty
     * status with code 1, and posts args built by createStateArgs(2) merged with the item's args
     * under code 2. Example: data {"select":false,"args":{...}} triggers both posts, while
     * "select":true leads only to tracking.
     */
    public void toggleTimeSwitch(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args != null && args.length >= 3) {
            JSONObject data = (JSONObject) args[2];
            JSONObject rootArgs = data.getJSONObject(ARGS_KEY);
            // A missing "select" counts as false.
            boolean select = data.getBooleanValue(SELECT_KEY);

            if (rootArgs != null && !select) {
                JSONObject itemArgs = createStateArgs(2);
                // putAll lets keys from the item's args overwrite any same-named keys created by
                // createStateArgs.
                itemArgs.putAll(rootArgs);
                super.postStatus(1, "");
                super.postArgs(2, itemArgs);
            }
            // Tracking runs whether or not anything was posted, as long as three args were given.
            SessionUtil.track("Page_P4PHome", "Page_P4PHome_timeSwitch");
        }
    }
}
