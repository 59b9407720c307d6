/*
 * Routes region-resolution calls to one of two resolver implementations, chosen by a stored
 * switch, and holds static tables for region routing. RegionRouter implements RegionResolver by
 * passing each of its four calls to delegate(). delegate() picks DefaultRegionProvider when
 * isRevertToOld() is true and SaasRegionProvider otherwise. The switch lives in the companion's
 * revertToOld, which is read once from shared preferences and then kept for the whole process, so
 * every instance shares it. The companion also holds two read-only maps, exposed through
 * countryRegionMap() and apiRouteMap(): one from country code to region, and one from
 * region-qualified API keys to a replacement API, version and host.
 */
package region

import android.content.Context
import appcontext.AppContextHolder

class RegionRouter : RegionResolver {

    /**
     * Everything declared here is shared by all RegionRouter objects, including the one in
     * instance.
     */
    companion object {
        /**
         * 是否回退 到 老方案
         */
        var revertToOld: Boolean? = null

        @JvmField
        val instance = RegionRouter()

        // 国家现在 -> 所属区域
        val countryRegions = mapOf(
            "az" to "aer", // 国家：阿塞拜疆
            "am" to "aer", // 国家：亚美尼亚
            "by" to "aer", // 国家：白俄罗斯
            "ge" to "aer", // 国家：格鲁吉亚
            "kz" to "aer", // 国家：哈萨克斯坦
            "kg" to "aer", // 国家：吉尔吉斯
            "md" to "aer", // 国家：摩尔多瓦
            "ru" to "aer", // 国家：俄罗斯
            "tj" to "aer", // 国家：塔吉克斯坦
            "tm" to "aer", // 国家：土库曼斯坦
            "uz" to "aer"  // 国家：乌兹别克斯坦
        )

        // 区域+接口+版本 -> 映射的新接口+版本+域名
        val apiHostMap = mapOf(
            "aer\$mtop.aliexpress.trade.cart.render\$1.0" to
                    "mtop.aliexpress.trade.cart.render\$2.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.trade.cart.async\$1.0" to
                    "mtop.aliexpress.trade.cart.async\$2.0\$aer.acs.aliexpress.ru",

            "aer\$mtop.aliexpress.shopcart.add\$1.0" to
                    "mtop.aer.shopcart.add\$1.0\$aer.acs.aliexpress.ru",

            // 商品
            "aer\$mtop.aliexpress.itemdetail.gop.finditemdetail\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.gop.finditemdetail\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.itemdetail.getskupricelist\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.getskupricelist\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.itemdetail.query\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.query\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.itemdetail.getskuinfo\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.getskuinfo\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.itemdetail.finditemdetailinfo\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.finditemdetailinfo\$1.0\$aer.acs.aliexpress.ru",
            // 组合购买
            "aer\$mtop.aliexpress.itemdetail.findfullbundlesellinfo\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.findfullbundlesellinfo\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.itemdetail.findsimplebundlesell\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.findsimplebundlesellinfo\$1.0\$aer.acs.aliexpress.ru",
            // 店铺更多商品
            "aer\$mtop.aliexpress.itemdetail.topseller\$1.0" to
                    "mtop.aliexpress.ru.itemdetail.topseller\$1.0\$aer.acs.aliexpress.ru",

            // 订单
            "aer\$mtop.aliexpress.trade.orderlist.get\$1.0" to "mtop.aer.trade.orderlist.get\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.trade.ordersearch.get\$1.0" to
                    "mtop.aer.trade.ordersearch.get\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.trade.orderdetail.get\$1.0" to "mtop.aer.trade.orderdetail.get\$1.0\$aer.acs.aliexpress.ru",

            "aer\$mtop.aliexpress.evaluation.getwaitevaluationwithorderdetail\$1.0" to
                    "mtop.aer.evaluation.order.get\$1.0\$aer.acs.aliexpress.ru",

            "aer\$mtop.ae.myae.page.aggregate.data\$1.0" to
                    "mtop.aer.myae.page.aggregate.data\$1.0\$aer.acs.aliexpress.ru",
            // 订单 操作
            "aer\$buyerorderservice.extendprocessingtime\$100" to
                    "mtop.aer.buyerOrderService.extendProcessingTime\$2.0\$aer.acs.aliexpress.ru",
            "aer\$buyerorderservice.cancelorder\$100" to
                    "mtop.aer.buyerOrderService.cancelOrder\$2.0\$aer.acs.aliexpress.ru",
            "aer\$buyerorderservice.cancelnotpayorder\$100" to
                    "mtop.aer.buyerOrderService.cancelNotPayOrder\$2.0\$aer.acs.aliexpress.ru",
            "aer\$buyerorderservice.cancelinriskorder\$100" to
                    "mtop.aer.buyerOrderService.cancelInRiskOrder\$2.0\$aer.acs.aliexpress.ru",
            "aer\$buyerconfirmacceptgoods\$100" to
                    "mtop.aer.buyerOrderService.buyerConfirmAcceptGoods\$2.0\$aer.acs.aliexpress.ru",
            "aer\$buyerorderservice.resumeorder\$100" to
                    "mtop.aer.buyerOrderService.resumeOrder\$2.0\$aer.acs.aliexpress.ru",
            "aer\$ordermanage.deleteorder\$100" to
                    "mtop.aer.ordermanage.deleteOrder\$2.0\$aer.acs.aliexpress.ru",

            // 支付
            "aer\$mtop.global.payment.ae.render\$1.0" to
                    "mtop.aer.payment.render\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.global.payment.ae.async\$1.0" to
                    "mtop.aer.payment.async\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.global.payment.ae.renderresult\$1.0" to
                    "mtop.aer.payment.renderresult\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.global.payment.ae.asyncresult\$1.0" to
                    "mtop.aer.payment.asyncresult\$1.0\$aer.acs.aliexpress.ru",
            "aer\$mtop.aliexpress.payment.apply\$1.0" to
                    "mtop.aer.payment.apply\$1.0\$aer.acs.aliexpress.ru"

        )

    }

    override fun resolveRegion(
        apiName: String?,
        apiVersion: String?,
        forceRegion: String?
    ): ApiRoute? {
        // The resolver is chosen again on every call, so a change to revertToOld takes effect on
        // the next call; arguments and a null result pass through unchanged.
        return delegate().resolveRegion(apiName, apiVersion, forceRegion)
    }

    override fun reset() {
        // Only the provider selected right now is reset; the other provider's state is left as it
        // is.
        delegate().reset()
    }

    override fun release() {
        // As with reset, only the provider selected right now is released.
        delegate().release()
    }

    override fun getForceRegion(): String? {
        return delegate().getForceRegion()
    }

    fun countryRegionMap(): Map<String, String> {
        // Each two-letter lowercase code listed maps to "aer"; a code that is not listed, or is
        // upper case, gets null from get().
        return countryRegions
    }

    fun apiRouteMap(): Map<String, String> {
        // Keys join region, old API name and old version with '$', and values join new API name,
        // new version and host the same way, e.g. "aer$mtop.aliexpress.shopcart.add$1.0" gives API
        // "mtop.aer.shopcart.add" and version "1.0"; several old versions are "100" while their
        // targets are "2.0".
        return apiHostMap
    }

    @Synchronized
    fun delegate(): RegionResolver {
        return if (isRevertToOld()) DefaultRegionProvider else SaasRegionProvider
    }

    fun isRevertToOld(): Boolean {
        // Null means not yet loaded; setting revertToOld to null from outside forces a fresh read,
        // and setting it to true or false overrides the stored value.
        if (revertToOld == null) {
            val spf = AppContextHolder.getContext().getSharedPreferences("saas_service_account_region", Context.MODE_PRIVATE)
            // Only the exact string "true" selects the old provider; a missing key falls back to
            // "false", and any other text also counts as false.
            revertToOld = "true" == spf.getString("revert2old", "false")
        }
        return revertToOld!!
    }

    /**
     * 区域与账号国家信息
     */
    class RegionConfig(
        var region: String = "aeg",
        var accountCountry: String? = null,
        var sameRouting: Boolean = false
    )

    /**
     * 接口路由
     */
    class ApiRoute {
        /**
         * The three parts match the three '$'-joined segments of an apiHostMap value; all are
         * mutable and nullable.
         */
        var api: String? = null
        var version: String? = null
        var host: String? = null

        /**
         * Every argument defaults to null, so ApiRoute() gives a route with no API, version or
         * host set.
         */
        constructor(api: String? = null, version: String? = null, host: String? = null) {
            this.api = api
            this.version = version
            this.host = host
        }
    }

}
