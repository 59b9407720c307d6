/*
 * Collects per-SKU price changes for one product and turns them into request parameters. Callers
 * add each SKU with addSkuPrice, which stores one map of skuId plus price codes. Reading params
 * then puts the whole list, as a Gson JSON string under skuPrice, into the ProductIdReq map.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.google.gson.Gson
import kotlin.jvm.JvmField

/**
 * Class: EditPriceReq
 */
class EditPriceReq(productId: Long) : ProductIdReq(productId) {
    @JvmField
    val skuPrice: ArrayList<Map<String, String>> = ArrayList()
    /**
     * Returns false and stores nothing for this SKU when a required price is missing; SKUs from
     * earlier calls stay. Example: newPrice "12.34" becomes 1234, and "abc" on a required price
     * rejects the SKU.
     */
    fun addSkuPrice(skuInfo: SkuPriceTab.SkuInfo): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-673681569")) {
            return surgeonFlag!!.`surgeon$dispatch`("-673681569", arrayOf<Any>(this, skuInfo)) as Boolean
        }
        val params: MutableMap<String, String> = HashMap()
        params["skuId"] = skuInfo.skuId.toString()
        skuInfo.price?.forEach { priceData ->
            val code = priceData.code
            val newPrice = priceData.newPrice
            // An entered price is converted to cents; an unparsable one counts as missing
            val price = if (newPrice == null) priceData.price else newPrice.toDoubleOrNull()?.times(100)?.let { Math.round(it) }
            // A missing optional price is skipped, as is any price without a code.
            if (price == null && priceData.required) return false
            if (code != null && price != null) {
                params[code] = price.toString()
            }
        }
        skuPrice.add(params)
        return true
    }

    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "-1971537096")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1971537096", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = super.params
        params["skuPrice"] = Gson().toJson(skuPrice)
        return params
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
