/*
 * Collects per-SKU stock changes for one product and turns them into request parameters.
 * addSkuStock appends one SkuStock per warehouse entry. params then adds the optional total and
 * the JSON-encoded skuStock list to the ProductIdReq map, so SKUs must be added before params is
 * read.
 */
package com.bralelix.seller.product.data.model.req

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SkuStockTab
import com.google.gson.Gson
import kotlin.jvm.JvmField

/**
 * Class: EditStockReq
 */
class EditStockReq(productId: Long) : ProductIdReq(productId) {
    @JvmField
    val skuStock: ArrayList<SkuStock> = ArrayList()
    /**
     * Written as skuStockTotal only when set.
     */
    var skuStockTotal: Long? = null
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "2087770034")) surgeonFlag!!.`surgeon$dispatch`("2087770034", arrayOf<Any>(this)) as Long? else field
        }
        set(value: Long?) {
            if (InstrumentAPI.support(surgeonFlag, "-711316914")) {
                surgeonFlag!!.`surgeon$dispatch`("-711316914", arrayOf<Any?>(this, value))
                return
            }
            field = value
        }
    fun addSkuStock(skuId: Long, stocks: Collection<SkuStockTab.SkuInfo.Stock>): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "2087929249")) {
            return surgeonFlag!!.`surgeon$dispatch`("2087929249", arrayOf<Any>(this, java.lang.Long.valueOf(skuId), stocks)) as Boolean
        }
        stocks.forEach {
            val changedQuantity = it.changedQuantity
            // A decrease is refused when it would leave less than the threshold. Quantity 10,
            // change -8 and threshold 5 give 2 < 5, so the call returns false. Entries already
            // appended, even for this SKU, remain in skuStock.
            if (changedQuantity < 0 && it.quantity + changedQuantity < it.stockThreshold) return false
            skuStock.add(SkuStock(skuId, it.warehouseCode, it.warehouseType, changedQuantity))
        }
        return true
    }

    override val params: MutableMap<String, String>
        get() {
        if (InstrumentAPI.support(surgeonFlag, "1422654411")) {
            return surgeonFlag!!.`surgeon$dispatch`("1422654411", arrayOf<Any>(this)) as MutableMap<String, String>
        }
        val params = super.params
        skuStockTotal?.let {
            params["skuStockTotal"] = it.toString()
        }
        params["skuStock"] = Gson().toJson(skuStock)
        return params
    }

    /**
     * quantity carries the change amount, not the resulting stock level.
     */
    class SkuStock(
        @JvmField val skuId: Long,
        @JvmField val warehouseCode: String?,
        @JvmField val warehouseType: String?,
        @JvmField val quantity: Long,
    )

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
