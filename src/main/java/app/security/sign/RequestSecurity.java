/*
 * Decides which requests get security fields and adds them, either as headers or as request
 * parameters. addParamsIfSigned checks the API name for any ndApis entry as a substring and, on a
 * match, calls addBaseParams to add headers. addSecurityData works on the scene's own request
 * parameters instead. It resolves an asac code through resolveAsac, which falls back to the
 * apiCodes table. It writes the same kind of fields plus aliId when the scene asks for them, an
 * asac exists or the name is in ndApisDic. The tables are filled in the static block; putApiCode
 * can add to apiCodes later.
 */
package app.security.sign;

import com.alibaba.aliexpress.gundam.init.GdmNetConfig;
import com.alibaba.aliexpress.gundam.ocean.netscene.GdmOceanNetScene;
import com.bralelix.service.utils.StringUtils;

import app.net.request.ExtraParams;
import appcontext.AppContextHolder;
import appconfig.AppConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RequestSecurity {
    /**
     * Scanned in insertion order by addParamsIfSigned with substring matching, so a short entry
     * such as "gameAPI" matches any name containing it.
     */
    public static List<String> ndApis = new ArrayList<>();
    /**
     * Looked up by exact API name in addSecurityData; only whether a key is present matters, the
     * "1" values are never read. Its keys differ from ndApis, so "wishlist.addWishItemNew" is in
     * the list but gives null here.
     */
    public static HashMap ndApisDic = new HashMap();

    /**
     * Maps an exact API name to the asac code used when the request carries none; several names
     * share the same code.
     */
    public static HashMap<String, String> apiCodes = new HashMap<>();

    static {
        apiCodes.put("task.exchangeRewardCoupon", "1E18108AHO70XO4MS7VZQK");
        apiCodes.put("wishlist.addWishItemNew", "1E18108UJMC0XOX46XUK5V");
        apiCodes.put("MobileMessageSeckill.seckillSubScribe", "1E18108UJMC0XOX46XUK5V");
        apiCodes.put("coinGameService.doCoinTask", "1E185166OO27GR8LPVID6S");
        apiCodes.put("Ugc.UgcLikeMobileApi.likeOrUnlikePost", "1E1851658R37GRS8VFI5KM");

        apiCodes.put("Ugc.UgcGameMobileApi.receiveCoupon", "1E18108P06S0XO0Y1RR5S6");

        apiCodes.put("marketing.obtainShoppingCoupon", "1E18516C27Y6GRFX89SBHX");

        apiCodes.put("member.deviceRegister", "1A181087Z111XOB46S2M4Q");

        apiCodes.put("invite.receiveNewUserCoupon", "1E18516I6437GRRL0IZ745");

        apiCodes.put("member.accountActive", "1A181087Z111XOB46S2M4Q");

        apiCodes.put("order.placerechargeorder", "1E185161TELBGR5SWTR05M");

        apiCodes.put("Ugc.CouponMobileApi.getCoupon", "1E18516XB2HBGRQPQVQ8FL");

        apiCodes.put("marketing.getShareShoppingCoupon", "1E185167AJZ6GRT1FDGALJ");

        apiCodes.put("marketing.vote", "1E185164UEV6GR7ZT4LYSO");

        apiCodes.put("home.getFloorDataWithMtee", "DFL7RXO4E38QF5C1XFFJ00");

        apiCodes.put("bricks.getLegacyFloorDataWithMtee", "1E18516UYSQ6GR06PJYMU4");

        apiCodes.put("marketing.assignPlateCouponByPromotionId", "1E18516WIODBGRW2F8OSXC");

        apiCodes.put("order.placeOrder_coin", "1E1851699NIBGRYXAQRZ6U");

        apiCodes.put("MarketingTrialService.doApply", "1E189135E5B2UTJW13ZBMD");


        ndApis.add("order.placeOrder");
        ndApis.add("order.placeOrder_coin");
        ndApis.add("payment.applyForPayment");
        ndApis.add("task.exchangeRewardCoupon");
        ndApis.add("MobileApiService.callApiWithTokenH5");
        ndApis.add("MobileApiService.callApiWithoutTokenH5");
        ndApis.add("order.orderConfirmEdit");
        ndApis.add("coupon.sendCouponByAwardCode");
        ndApis.add("wishlist.addToWishList");
        ndApis.add("wishlist.addWishItemNew");
        ndApis.add("MobileMessageSeckill.seckillSubScribe");
        ndApis.add("order.orderConfirm");
        ndApis.add("gameAPI");
        ndApis.add("member.register");
        ndApis.add("member.login");
        ndApis.add("member.loginandbind");
        ndApis.add("member.snslogin");
        ndApis.add("issue.cancelIssue");
        ndApis.add("issue.createIssue");
        ndApis.add("issue.agreeSolution");
        ndApis.add("home.getFloorDataWithMtee");
        ndApis.add("bricks.getLegacyFloorDataWithMtee");
        ndApis.add("deviceInfo");
        ndApis.add("coinGameService.doCoinTask");
        ndApis.add("marketing.exchangeShoppingCouponWithCoin");
        ndApis.add("marketing.obtainShoppingCoupon");
        ndApis.add("Ugc.UgcGameMobileApi.receiveCoupon");
        ndApis.add("Ugc.UgcLikeMobileApi.likeOrUnlikePost");

        ndApis.add("member.deviceRegister");
        ndApis.add("invite.receiveNewUserCoupon");
        ndApis.add("member.accountActive");
        ndApis.add("order.placerechargeorder");

        ndApisDic.put("order.placeOrder", "1");
        ndApisDic.put("order.placeOrder_coin", "1");
        ndApisDic.put("payment.applyForPayment", "1");
        ndApisDic.put("task.exchangeRewardCoupon", "1");

        ndApisDic.put("MobileApiService.callApiWithTokenH5", "1");
        ndApisDic.put("MobileApiService.callApiWithoutTokenH5", "1");
        ndApisDic.put("order.orderConfirmEdit", "1");
        ndApisDic.put("coupon.sendCouponByAwardCode", "1");

        ndApisDic.put("wishlist.addToWishList", "1");
        ndApisDic.put("MobileMessageSeckill.seckillSubScribe", "1");
        ndApisDic.put("order.orderConfirm", "1");

        ndApisDic.put("gameAPI", "1");

        ndApisDic.put("member.register", "1");
        ndApisDic.put("member.login", "1");
        ndApisDic.put("member.loginandbind", "1");
        ndApisDic.put("member.snslogin", "1");

        ndApisDic.put("issue.cancelIssue", "1");
        ndApisDic.put("issue.createIssue", "1");
        ndApisDic.put("issue.agreeSolution", "1");

        ndApisDic.put("home.getFloorDataWithMtee", "1");
        ndApisDic.put("bricks.getLegacyFloorDataWithMtee", "1");
        ndApisDic.put("deviceInfo", "1");
        ndApisDic.put("coinGameService.doCoinTask", "1");
        ndApisDic.put("marketing.exchangeShoppingCouponWithCoin", "1");
        ndApisDic.put("marketing.obtainShoppingCoupon", "1");
        ndApisDic.put("Ugc.UgcGameMobileApi.receiveCoupon", "1");
        ndApisDic.put("Ugc.UgcLikeMobileApi.likeOrUnlikePost", "1");



        ndApisDic.put("member.deviceRegister", "1");
        ndApisDic.put("invite.receiveNewUserCoupon", "1");
        ndApisDic.put("member.accountActive", "1");
        ndApisDic.put("order.placerechargeorder", "1");



    }

    /**
     * Adds five headers. The umidToken and timestamp are fetched fresh on each call, and the app
     * key comes from AppConfigHolder rather than GdmNetConfig.
     */
    public static void addBaseParams(GdmOceanNetScene mtopBelveRel, ExtraParams.HeadersBuilder param) {
        param.add("umidToken", com.alibaba.aliexpress.gundam.ocean.UmidTokenUtil.getUmidToken(AppContextHolder.getContext()));
        param.add("umidTokenType", "SECURITY_TOKEN");
        param.add("t", String.valueOf(com.alibaba.aliexpress.gundam.ocean.OceanUtils.getTimestamp()));
        param.add("appKey", AppConfigHolder.getInstance().getConfig().getAppKey());
        param.add("wua", mtopBelveRel != null ? mtopBelveRel.getWua() : "");
    }

    public static void addSecurityData(GdmOceanNetScene mm3BelveRel) {
        // This check must come before resolveAsac, which reads requestContext.params without a null
        // check.
        if (mm3BelveRel.requestContext.params == null) {
            return;
        }
        String asac = resolveAsac(mm3BelveRel);
        // Goes on if any one of three holds: the scene needs security data, an asac was resolved,
        // or the exact name is a key in ndApisDic.
        if (!mm3BelveRel.needSecurityData() && asac == null && ndApisDic.get(mm3BelveRel.getApiName()) == null) {
            return;
        }
        // resolveAsac can return null for names absent from apiCodes, so asac is only written when
        // found. An asac already in params is written back unchanged.
        if (asac != null) {
            mm3BelveRel.putRequest("asac", asac);
        }
        mm3BelveRel.putRequest("umidToken", com.alibaba.aliexpress.gundam.ocean.UmidTokenUtil.getUmidToken(AppContextHolder.getContext()));
        mm3BelveRel.putRequest("umidTokenType", "SECURITY_TOKEN");
        mm3BelveRel.putRequest("t", String.valueOf(com.alibaba.aliexpress.gundam.ocean.OceanUtils.getTimestamp()));
        // Unlike addBaseParams, there is no null guard here, because the scene has already been
        // dereferenced above.
        mm3BelveRel.putRequest("wua", mm3BelveRel.getWua());
        String aliId = mm3BelveRel.getAliId();
        mm3BelveRel.putRequest("aliId", aliId);

        // The app key here comes from GdmNetConfig, not the AppConfigHolder source used for
        // headers.
        mm3BelveRel.putRequest("appKey", GdmNetConfig.getInstance().appKey);
        if (GdmNetConfig.getInstance().isDebugMode()) {
            StringBuilder sb = new StringBuilder();
            sb.append("addSecurityDataForMtop, apiName: ");
            sb.append(mm3BelveRel.getApiName());
            sb.append(", aliId: ");
            sb.append(aliId);
            sb.append(", asac: ");
            sb.append(asac);
        }
    }


    /**
     * Returns after the first match, so headers are added once. For example,
     * "order.placeOrder_coin" first matches "order.placeOrder" at index 0.
     */
    public static void addParamsIfSigned(GdmOceanNetScene gdmOceanBelveRel, String apiName, ExtraParams.HeadersBuilder head) {
        for (String str : ndApis) {
            if (apiName.contains(str)) {
                addBaseParams(gdmOceanBelveRel, head);
                return;
            }
        }
    }

    /**
     * Prefers a non-empty "asac" request parameter. Otherwise it uses the apiCodes entry for the
     * exact API name, so "marketing.vote" without the parameter gets its mapped code and an
     * unknown name gets null.
     */
    public static String resolveAsac(GdmOceanNetScene net) {
        String asac = net.requestContext.params.get("asac");
        if (StringUtils.isEmpty(asac)) {
            asac = getApiCode(net.getApiName());
        }
        return asac;
    }

    /**
     * Ignores the call if either argument is empty; otherwise it replaces any code already stored
     * for that name.
     */
    public static void putApiCode(String apiName, String apiCode) {
        if (StringUtils.isNotEmpty(apiCode) && StringUtils.isNotEmpty(apiName)) {
            apiCodes.put(apiName, apiCode);
        }
    }

    /**
     * Exact-key lookup; it returns null when the name has no entry.
     */
    public static String getApiCode(String apiName) {
        return apiCodes.get(apiName);
    }


}
