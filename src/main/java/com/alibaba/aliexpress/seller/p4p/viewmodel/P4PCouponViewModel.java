/*
 * View model for the P4P coupon list page. It supplies the list API, page name and page key used
 * by the shared base, and answers one native-URL event. When the DX page fires the coupon-rule
 * path at version 1.0, it requests the coupon instruction API. If the reply holds a non-empty
 * model string, it posts that string under status action 1 for observers.
 */
package com.alibaba.aliexpress.seller.p4p.viewmodel;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import lib.ui.dx.core.event.model.DXEvent;
import lib.ui.dx.core.DXRuntimeContext;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import org.json.JSONObject;

public class P4PCouponViewModel extends P4PViewModel {
    private static final String TAG3 = "CouponViewModel";

    private static final String VERSION = "1.0";

    private static final String MODEL_KEY = "model";

    private static final String COUPON_RULE_API = "aep4p/showCouponRule";
    private static final String COUPON_INSTRUCTION_API = "mtop.global.merchant.platform.p4p.coupon.instruction";

    public P4PCouponViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public String getApiName() {
        return "mtop.global.merchant.platform.p4p.coupon.list";
    }

    @Override
    public String getGlobalSecName() {
        return "coupon_list_global_sec_GMDXPages_AE_Seller_P4P";
    }

    @Override
    public String getPageName() {
        return "ae_seller_p4p_coupon_list";
    }

    @Override
    public String getPageKey() {
        return "coupon_list_page_GMDXPages_AE_Seller_P4P";
    }

    /**
     * Status code posted with the rule's model string; observers use this value to tell it apart
     * from other posts.
     */
    public static final int ACTION_COUPON_RULE = 1;

    @Override
    public void handleOpenNativeUrlEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // args[0] is the path and args[1] the version, and both must match exactly; otherwise the
        // event is ignored.
        String path = (String) args[0];
        String version = (String) args[1];

        if (TextUtils.equals(path, COUPON_RULE_API) && TextUtils.equals(version, VERSION)) {
            // 抵用券规则
            showCouponRule(event, args, runtimeContext);
        }
    }

    public void showCouponRule(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        // Only the length of args is checked here; the request sends no parameters taken from
        // them.
        if (args != null && args.length >= 2) {
            NetUtil.request(COUPON_INSTRUCTION_API, null, new AbsMtopListener() {
                @Override
                public void onResponseError(String ret, String msg, JSONObject data) {
                    // Errors are only logged, and no status is posted.
                    Log.d(TAG3, "onResponseError " + ret + " " + msg + " " + data);
                }

                @Override
                public void onResponseSuccess(String ret, String msg, JSONObject result) {
                    Log.d(TAG3, "onResponseSuccess " + ret + " " + msg + " " + result);

                    // The org.json reply is re-parsed as fastjson so that getString can read the
                    // model key.
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(result.toString());
                    String urlSchemeModel = json.getString(MODEL_KEY);
                    // An absent or empty model skips the post, so observers receive nothing.
                    if (!TextUtils.isEmpty(urlSchemeModel)) {
                        postStatus(ACTION_COUPON_RULE, urlSchemeModel);
                    }
                }
            });
        }
    }
}
