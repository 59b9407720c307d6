/*
 * Keeps the price-editing state for the SKU tabs of one product and sends the network calls that
 * load tabs, fetch per-country prices and submit new prices. Prices are compared as whole cents:
 * text prices are parsed, multiplied by 100 and rounded before they are compared with the Long
 * values. Edits land in changedPrices, a three-level map from tab code to sku id to price code.
 * After each change the tab's tabLoading flag is set to whether that tab still holds any change.
 * Each request calls postSuccess before it starts and finish when its callback runs, and its
 * subscription is added to disposables.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.BatchingListUpdateCallback

import app.event.consume.ConsumableLiveData
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.data.model.req.EditPriceReq
import com.bralelix.seller.product.data.model.req.ProductIdReq
import com.bralelix.seller.product.data.model.req.SkuCountryPriceReq
import com.bralelix.seller.product.data.model.resp.SkuCountryPriceResp
import com.bralelix.seller.product.view.model.PriceType
import com.bralelix.seller.product.view.model.SkuProductInfo
import com.bralelix.seller.product.view.model.SkuTabItem
import com.bralelix.service.utils.Logger2

import res.StringRes2
import callback.RequestCallback
import app.product.track.ProductResultReporter

import androidx.collection.LongSparseArray as NestedMap
import androidx.collection.ArrayMap as ParamMap

import io.reactivex.disposables.Disposable

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale

class SkuPriceViewModel(application: Application) :
    SkuTabViewModel<SkuPriceTab>(application) {

    /**
     * 存放每个 tab 下修改过价格的 sku，先按 sku id、再按 price code 存放
     */
    private val changedPrices = ParamMap<String, NestedMap<ParamMap<String, SkuPriceTab.SkuInfo.Price>>>()

    // 每个 tab 下 sku 的各国家价格
    private val countryPrices = ParamMap<String, ConsumableLiveData<TaggedConsumable<SkuCountryPriceResp.Model>>>()

    /**
     * 将各价格种类的新价格批量设置到 tab 下所有可修改价格的 sku 上
     * @param tabCode tab code
     * @param priceTypes 价格种类及其新价格
     */
    fun updatePrices(tabCode: String, priceTypes: List<PriceType>?,
                     callback: BatchingListUpdateCallback?) {
        // When InstrumentAPI.support reports a handler for this key, the call and its arguments go
        // to surgeon$dispatch and the body is skipped. The other methods in this file start with
        // the same check.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "815764027")) {
            surgeon!!.`surgeon$dispatch`("815764027", arrayOf(this, tabCode, priceTypes, callback))
            return
        }
        if (priceTypes.isNullOrEmpty()) {
            return
        }
        val arr = itemArrays[tabCode] ?: return
        // If two entries share a code, the later one wins.
        val priceMap = HashMap<String, PriceType>()
        for (priceType in priceTypes) {
            priceMap[priceType.code] = priceType
        }
        // The tab map is created before any change is known; if nothing is recorded, it is removed
        // again after the loop.
        val tabChangePriceMap = changedPrices[tabCode] ?: NestedMap<ParamMap<String, SkuPriceTab.SkuInfo.Price>>().also {
            changedPrices[tabCode] = it
        }
        val size = arr.size
        // The formatter is created lazily and reused for every later price in this call. Locale.US
        // keeps the decimal separator a dot.
        var df: NumberFormat? = null

        for (i in 0 until size) {
            val data = arr[i]
            if (data is SkuPriceTab.SkuInfo && data.canEditPrice) {
                var changed = false
                data.price?.forEach {
                    val priceType = priceMap[it.code]
                    if (priceType != null) {
                        // Parsing "19.99" gives 1998.9999999999998 after multiplying by 100, and
                        // rounding turns it into 1999. Without the rounding, equal prices would
                        // look different.
                        val oldNewPrice = it.newPrice?.toDoubleOrNull()?.let { newPrice ->
                            Math.round(newPrice * 100)
                        }
                        // A newPrice that is empty or cannot be parsed always counts as different,
                        // so it is overwritten.
                        if (oldNewPrice == null || oldNewPrice != priceType.newPrice) {
                            if (df == null) {
                                df = if (priceType.isOnlyInteger) {
                                    DecimalFormat("#", DecimalFormatSymbols.getInstance(Locale.US))
                                } else {
                                    DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US))
                                }
                            }
                            // Example: a newPrice of 1999 cents becomes "19.99" with "0.00" and
                            // "20" with "#", because DecimalFormat rounds half-even.
                            it.newPrice = df!!.format(priceType.newPrice.toDouble() / 100)
                            changed = true
                            recordPriceChange(tabChangePriceMap, data, it, priceType.newPrice)
                        }
                    }
                }
                // Every editable sku reports a change, even when nothing changed, with the flag as
                // payload. dispatchLastEvent then flushes the batched events.
                callback?.onChanged(i, 1, changed)
            }
        }
        callback?.dispatchLastEvent()
        if (tabChangePriceMap.isEmpty()) {
            changedPrices.remove(tabCode)
        }

        // Shows whether the tab still has edits after the bulk update.
        tabLoading[tabCode]?.value = !tabChangePriceMap.isEmpty()
    }

    /**
     * 根据 tab 下可修改价格的 sku 汇总出价格种类 (key 为对应的 price code)
     * 相同的 price code 会只保留第一个
     * @param tabCode 要构建 price 的 tab
     * @return tab 还没有数据时返回 null
     */
    fun buildPriceTypes(tabCode: String): List<PriceType>? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1206713346")) {
            return surgeon!!.`surgeon$dispatch`("-1206713346", arrayOf(this, tabCode)) as List<PriceType>?
        }
        // Returns null when the tab has no state yet, and an empty list when the state holds no
        // value.
        val state = tabStates[tabCode]?.value ?: return null
        val priceTypes = LinkedHashMap<String, PriceType>()
        state.value?.run {
            getFilterSkuInfo()?.forEach {
                // Skus that cannot be edited add no price types. Label, code and currency default
                // to empty strings. The integer-only flag is shared by every type the tab
                // produces.
                if (!it.canEditPrice) {
                    return@forEach
                }
                it.price?.forEach { p ->
                    if (!priceTypes.containsKey(p.code)) {
                        priceTypes[p.code ?: ""] = PriceType(p.label ?: "", p.code ?: "",
                            currency ?: "", priceOnlyInteger)
                    }
                }
            }
        }
        return priceTypes.values.toList()
    }

    /**
     * 根据新价格与原价格是否相等，记录或移除变化的价格，有变化时刷新 tab 的修改状态
     */
    fun markPriceChanged(tabCode: String,
                         skuInfo: SkuPriceTab.SkuInfo,
                         price: SkuPriceTab.SkuInfo.Price) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1154675235")) {
            surgeon!!.`surgeon$dispatch`("1154675235", arrayOf(this, tabCode, skuInfo, price))
            return
        }
        val newPrice = price.newPrice?.toDoubleOrNull()?.let { newPrice ->
            Math.round(newPrice * 100)
        }
        // True when the text does not parse or its cents differ from the original price. Example:
        // original 1000 and text "10" gives 1000, so the entry is removed.
        val listChange = price.price != newPrice
        var changeByInner = false
        var tabChangePrices = changedPrices[tabCode]
        if (listChange) {
            val prices = tabChangePrices ?: NestedMap<ParamMap<String, SkuPriceTab.SkuInfo.Price>>().also { map ->
                changedPrices[tabCode] = map
            }
            tabChangePrices = prices
            val skuPrices = prices[skuInfo.skuId] ?: ParamMap<String, SkuPriceTab.SkuInfo.Price>().also { p ->
                prices.put(skuInfo.skuId, p)
            }
            // Only a newly added code changes the tab's edit state. Replacing an existing entry
            // for the same code returns the old entry and leaves the flag as it was.
            changeByInner = skuPrices.put(price.code, price) == null
        } else if (tabChangePrices != null) {
            val skuPrices = tabChangePrices[skuInfo.skuId]
            val oldPrice = skuPrices?.remove(price.code)
            // Removing a sku's last changed price also removes the sku, and then the tab when it
            // is left empty.
            if (oldPrice != null && skuPrices!!.isEmpty()) {
                tabChangePrices.remove(skuInfo.skuId)
                if (tabChangePrices.isEmpty()) {
                    changedPrices.remove(tabCode)
                }
            }
            changeByInner = oldPrice != null
        }

        if (changeByInner) {
            // The flag is only written when an entry was added or removed.
            tabLoading[tabCode]?.value = tabChangePrices != null && !tabChangePrices.isEmpty()
        }
    }

    /**
     * @param force 为 false 时总会用新数据覆盖列表数据模型，为 true 时仅在列表尚未加载成功时覆盖
     */
    @JvmOverloads
    fun loadSkuTabs(force: Boolean = true): Disposable {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-561130835")) {
            return surgeon!!.`surgeon$dispatch`("-561130835", arrayOf(this, force)) as Disposable
        }
        // The request is built from timestamp alone.
        val req = ProductIdReq(timestamp)
        postSuccess()
        return repository.getSkuPrices(req).subscribeWith(object : RequestCallback<List<SkuPriceTab>>() {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun onError(code: Int, errorCode: String?, errorMessage: String?) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-1553211856")) {
                    surgeon!!.`surgeon$dispatch`("-1553211856", arrayOf(this, code, errorCode, errorMessage))
                    return
                }
                finish()
                showInfo(errorMessage)
                // A failed refresh keeps a list that already loaded successfully. Only a missing
                // or failed list is replaced by the error message.
                if (tabItems.value?.isSuccess() != true) {
                    tabItems.value = TaggedConsumable.createWithName(errorMessage)
                }
            }

            override fun onSuccess(model: List<SkuPriceTab>) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-1129703587")) {
                    surgeon!!.`surgeon$dispatch`("-1129703587", arrayOf(this, model))
                    return
                }
                finish()
                if (tabItems.value?.isSuccess() != true || !force) {
                    val ul = model.map {
                        SkuTabItem(it)
                    }
                    tabItems.value = TaggedConsumable.ofValue(ul)
                }
                // The product header is taken from the first tab. An empty result leaves
                // productInfo unchanged.
                model.firstOrNull()?.let {
                    productInfo.value = SkuProductInfo(
                        timestamp,
                        it.mainImageUrl,
                        it.title,
                        it.priceRange
                    )
                }
                // Edits are dropped before the tabs are added again from the new data.
                changedPrices.clear()
                addTabs(model)
            }
        }).addTo(disposables)
    }

    /**
     * 添加 tab 时为其创建各国家价格的 LiveData
     */
    override fun addTab(tab: SkuPriceTab) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1949585626")) {
            surgeon!!.`surgeon$dispatch`("-1949585626", arrayOf(this, tab))
            return
        }
        super.addTab(tab)
        // The LiveData is created only when the tab code has none yet.
        if (countryPrices[tab.tabCode] == null) {
            countryPrices[tab.tabCode] = ConsumableLiveData()
        }
    }

    fun getCountryPrice(tabCode: String?): LiveData<TaggedConsumable<SkuCountryPriceResp.Model>>? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1811382095")) {
            return surgeon!!.`surgeon$dispatch`("1811382095", arrayOf(this, tabCode)) as LiveData<TaggedConsumable<SkuCountryPriceResp.Model>>?
        }
        // Null and empty codes return null, and so does a tab that addTab has not registered.
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return countryPrices[tabCode]
    }

    fun fetchCountryPrice(tabCode: String, skuInfo: SkuPriceTab.SkuInfo): Disposable? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "967293530")) {
            return surgeon!!.`surgeon$dispatch`("967293530", arrayOf(this, tabCode, skuInfo)) as Disposable?
        }
        // The request carries the product timestamp and a single sku id.
        val req = SkuCountryPriceReq(timestamp, skuInfo.skuId)
        postSuccess()
        return repository.getCountryPrice(req).subscribeWith(object : RequestCallback<SkuCountryPriceResp.Model>() {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun onError(code: Int, errorCode: String?, errorMessage: String?) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "514478606")) {
                    surgeon!!.`surgeon$dispatch`("514478606", arrayOf(this, code, errorCode, errorMessage))
                    return
                }
                finish()
                showInfo(errorMessage)
            }

            override fun onSuccess(model: SkuCountryPriceResp.Model) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-362336413")) {
                    surgeon!!.`surgeon$dispatch`("-362336413", arrayOf(this, model))
                    return
                }
                finish()
                // The result is tagged with the sku it was fetched for, so the observer can match
                // it to that row. It is dropped if the tab has no LiveData.
                countryPrices[tabCode]?.value = TaggedConsumable.ofValueTag(model, skuInfo)
            }
        }).addTo(disposables)
    }

    /**
     * 提交修改的价格
     * @param tabCode tab code
     */
    fun submitEditPrice(tabCode: String): Disposable? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1148674035")) {
            return surgeon!!.`surgeon$dispatch`("1148674035", arrayOf(this, tabCode)) as Disposable?
        }
        // Every sku in the tab state is added, not only the filtered or changed ones.
        val tabState = tabStates[tabCode]?.value?.value
        val skuInfo = tabState?.skuInfo ?: return null
        val item = EditPriceReq(timestamp)
        for (info in skuInfo) {
            // The first sku that addSkuPrice rejects stops the submission before any request is
            // sent, and postSuccess is not called.
            if (!item.addSkuPrice(info)) {
                showInfoRes(StringRes2.submit_price_error)
                return null
            }
        }
        postSuccess()
        Logger2.info("EditPrice", "submit edit price req: ${item.params}")
        return repository.editPrice(item).subscribeWith(object : RequestCallback<Boolean>() {
            @Transient
            private var surgeonFlag: ISurgeon? = null

            override fun onSuccess(model: Boolean) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "446964263")) {
                    surgeon!!.`surgeon$dispatch`("446964263", arrayOf(this, model))
                    return
                }
                ProductResultReporter.reportPriceEditSuccess()
                finish()
                Logger2.info("EditPrice", "edit price success")
                // The Boolean returned by the server is ignored. Any success sets the tab's
                // loadingFlags entry to a new ConsumableValue(true).
                loadingFlags[tabCode]?.value = ConsumableValue(true)
            }

            override fun onSuccess() {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-262677939")) {
                    surgeon!!.`surgeon$dispatch`("-262677939", arrayOf(this))
                    return
                }
                // A response without a body is treated as a successful edit.
                onSuccess(true)
            }

            override fun onError(code: Int, errorCode: String?, errorMessage: String?) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-864087377")) {
                    surgeon!!.`surgeon$dispatch`("-864087377", arrayOf(this, code, errorCode, errorMessage))
                    return
                }
                ProductResultReporter.reportPriceEditError(errorCode, errorMessage)
                finish()
                Logger2.info("EditPrice", "edit price fail: $errorMessage")
                // Falls back to a generic toast when the server gives no message.
                if (errorMessage.isNullOrEmpty()) {
                    showInfoRes(StringRes2.submit_fail_toast)
                } else {
                    showInfo(errorMessage)
                }
            }
        }).addTo(disposables)
    }

    /**
     * 新价格与原价格不同时记录到 tab 的变化价格中，相同时从中移除
     */
    private fun recordPriceChange(
        tabChangePriceMap: NestedMap<ParamMap<String, SkuPriceTab.SkuInfo.Price>>,
        skuInfo: SkuPriceTab.SkuInfo,
        price: SkuPriceTab.SkuInfo.Price,
        newPrice: Long
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-150457297")) {
            surgeon!!.`surgeon$dispatch`("-150457297", arrayOf(this, tabChangePriceMap, skuInfo, price, newPrice))
            return
        }
        // newPrice is in cents, the same unit as price.price. This helper removes an emptied sku
        // entry but never the tab entry; updatePrices does that after its loop.
        if (price.price == newPrice) {
            tabChangePriceMap[skuInfo.skuId]?.apply {
                val removed = remove(price.code)
                if (removed != null && isEmpty()) {
                    tabChangePriceMap.remove(skuInfo.skuId)
                }
            }
        } else {
            val skuPrices = tabChangePriceMap[skuInfo.skuId] ?: ParamMap<String, SkuPriceTab.SkuInfo.Price>().also {
                tabChangePriceMap.put(skuInfo.skuId, it)
            }
            // The Price object itself is stored, so later edits to its newPrice are visible
            // through this map.
            skuPrices[price.code] = price
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }
}
