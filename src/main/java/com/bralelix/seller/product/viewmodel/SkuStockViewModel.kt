/*
 * Keeps one product's per-tab stock edits, from loading the tabs through batch or single edits to
 * submitting them. fetchSkuTabs loads the tabs and passes them to addTabs and addTab, which set
 * the overall totals and one summary LiveData per tab code. applyQuantityChange and
 * updateStockCount then shift the changed counts in those and record each edited stock in
 * changedStocks. submitStockEdit turns one tab's recorded stocks into a single request. A
 * successful fetch clears changedStocks, so pending edits do not outlive a reload.
 */
package com.bralelix.seller.product.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.BatchingListUpdateCallback
import app.event.consume.ConsumableValue
import app.event.consume.TaggedConsumable
import com.bralelix.seller.product.data.model.SkuStockTab
import com.bralelix.seller.product.data.model.SkuStockTab.SkuInfo.Stock
import com.bralelix.seller.product.data.model.req.EditStockReq
import com.bralelix.seller.product.data.model.req.ProductIdReq
import com.bralelix.seller.product.view.model.InfoEvent
import com.bralelix.seller.product.view.model.SkuProductInfo
import com.bralelix.seller.product.view.model.SkuTabItem
import com.bralelix.service.utils.Logger2
import res.StringRes2
import callback.RequestCallback
import io.reactivex.disposables.Disposable
import app.product.track.ProductResultReporter
import androidx.collection.LongSparseArray as NestedMap
import androidx.collection.ArrayMap as ParamMap

class SkuStockViewModel(application: Application) : SkuTabViewModel<SkuStockTab>(application) {
    /**
     * Pair of (total quantity, changed quantity) summed over all tabs; addTabs sets it and the
     * edit methods move only the second value.
     */
    private var totals: MutableLiveData<Pair<Long, Long>> = MutableLiveData()
    /**
     * Per tab code, a LiveData of (SKU count, total quantity, changed quantity); addTab reuses an
     * existing LiveData so observers keep receiving updates after a reload.
     */
    var tabSummaries: ParamMap<String, MutableLiveData<Triple<Int, Long, Long>>> =
        ParamMap()
    /**
     * Pending edits: tab code to a LongSparseArray keyed by skuId, whose value pairs the SkuInfo
     * with its edited stocks keyed by "warehouseCode_warehouseType". A SKU entry is dropped once
     * its stock map is empty, so submitStockEdit only sees SKUs with at least one non-zero change.
     */
    private var changedStocks: ParamMap<String, NestedMap<Pair<SkuStockTab.SkuInfo, ParamMap<String, Stock>>>> =
        ParamMap<String, NestedMap<Pair<SkuStockTab.SkuInfo, ParamMap<String, Stock>>>>()

    /**
     * Sums over all given tabs before publishing, so totals is replaced rather than added to; e.g.
     * tabs with totals 10 and 4 and changes 2 and 0 give (14, 2).
     */
    override fun addTabs(tabs: List<SkuStockTab>) {
        var totalAll = 0L
        var changedAll = 0L
        tabs.forEach {
            totalAll += it.totalQuantity
            changedAll += it.changedQuantity
            addTab(it)
        }
        totals.value = Pair(totalAll, changedAll)
    }

    /**
     * Sets every editable stock of the tab to the same changeCount and moves the counters by the
     * difference from each stock's previous change; e.g. a stock already at +5 set to -3 adds -8
     * to its SKU, the tab, its summary and totals. Returns at once for an unknown tab code.
     */
    fun applyQuantityChange(
        tabCode: String,
        changeCount: Long,
        isIncrease: Boolean,
        callback: BatchingListUpdateCallback?
    ) {
        val array = itemArrays.get(tabCode) ?: return

        // Created up front so recordChangedStock can write into it; removed again below if the
        // pass leaves it empty.
        val changedStock =
            changedStocks.get(tabCode) ?: NestedMap<Pair<SkuStockTab.SkuInfo, ParamMap<String, Stock>>>().also {
                changedStocks.put(tabCode, it)
            }

        val len = array.size
        var changedCount = 0L
        var minThresholdAchieve = false
        var shownMsgRes = 0
        var shownThreshold = 0
        for (i in 0 until len) {
            val skuInfo = array[i] as? SkuStockTab.SkuInfo ?: continue

            val stocks = skuInfo.stock
            // A SKU without stocks takes no part in the change and its own changed count is reset.
            if (stocks == null) {
                skuInfo.changedQuantity = 0L
                continue
            }

            var allChangeCount = 0L
            var updated = false
            stocks.forEach {
                // NO_EDIT stocks are always skipped, NO_ADD ones only for positive changes and
                // NO_REDUCE ones only for negative changes.
                if (it.editStockStatus == "NO_EDIT") {
                    // skip all then
                } else if (changeCount > 0 && it.editStockStatus == "NO_ADD") {
                } else if (changeCount < 0 && it.editStockStatus == "NO_REDUCE") {
                } else {
                    // Only the first stock found that would fall below its threshold picks the tip
                    // and threshold shown; e.g. quantity 10, change -8 and threshold 5 give 2 < 5.
                    // The test uses the new changeCount, not the difference from the old change.
                    if (!minThresholdAchieve && changeCount < 0) {
                        if (it.quantity + changeCount < it.stockThreshold) {
                            minThresholdAchieve = true
                            shownMsgRes =
                                if (skuInfo.isActivity && skuInfo.isWhitelist) StringRes2.stock_below_threshold_activity_tip else StringRes2.stock_below_threshold_tip
                            shownThreshold = it.stockThreshold
                        }
                    }

                    val existChange = it.changedQuantity
                    // Stocks already at this changeCount add nothing and are not recorded again,
                    // so repeating the same call leaves the counters unchanged.
                    if (existChange != changeCount) {
                        allChangeCount += changeCount - existChange
                        it.changedQuantity = changeCount
                        updated = true
                        recordChangedStock(changedStock, skuInfo, it)
                    }
                    it.isIncrease = isIncrease
                }
            }
            // Row notifications go through the batching callback; dispatchLastEvent below flushes
            // them after the loop.
            if (updated) {
                callback?.onChanged(i, 1, true)
            }

            skuInfo.changedQuantity += allChangeCount
            changedCount += allChangeCount
        }

        // One event for the whole pass, even when several stocks cross their thresholds.
        if (minThresholdAchieve) {
            postEvent(InfoEvent(shownMsgRes, shownThreshold))
        }

        getTab(tabCode)?.let { it.changedQuantity += changedCount }

        callback?.dispatchLastEvent()

        if (changedStock.isEmpty()) {
            changedStocks.remove(tabCode)
        }

        if (changedCount != 0L) {
            tabSummaries.get(tabCode)?.let { lv ->
                lv.value?.let { data ->
                    lv.value = Triple(data.first, data.second, data.third + changedCount)
                }
            }
            totals.value?.let { data ->
                totals.value = Pair(data.first, data.second + changedCount)
            }
        }

        // The tab's flag is true while the tab still has recorded edits.
        tabLoading.get(tabCode)?.let { lv ->
            lv.value = !changedStock.isEmpty()
        }
    }

    /**
     * Applies one stock's edit from oldCount to count; e.g. oldCount 2 and count 5 add 3 to the
     * summaries and totals. The stock's changedQuantity is read here, not set, and it alone
     * decides whether the stock is recorded or dropped.
     */
    fun updateStockCount(
        tabCode: String,
        skuInfo: SkuStockTab.SkuInfo,
        stock: Stock,
        oldCount: Long,
        count: Long
    ) {
        val delta = count - oldCount
        if (delta == 0L) {
            return
        }

        // changed stock count
        tabSummaries.get(tabCode)?.let { lv ->
            lv.value?.let { data ->
                getTab(tabCode)?.let { it.changedQuantity += delta }
                lv.value = Triple(data.first, data.second, data.third + delta)
            }
        }
        totals.value?.let { data ->
            totals.value = Pair(data.first, data.second + delta)
        }

        var changedStock = changedStocks.get(tabCode)
        var changed = false
        if (stock.changedQuantity != 0L) {
            if (changedStock == null) {
                changedStock =
                    NestedMap<Pair<SkuStockTab.SkuInfo, ParamMap<String, Stock>>>().also {
                        changedStocks.put(tabCode, it)
                    }
            }

            val (_, skuStocks) = changedStock.get(skuInfo.skuId) ?: run {
                val data = Pair(skuInfo, ParamMap<String, Stock>())
                changedStock.put(skuInfo.skuId, data)
                data
            }

            // changed is true only when this warehouse key is new for the SKU; replacing an
            // already recorded stock leaves the loading flag alone.
            changed = skuStocks.put("${stock.warehouseCode}_${stock.warehouseType}", stock) == null
        } else {
            // A zero change removes the stock's key, then the SKU entry when its map empties and
            // the tab entry when no SKU is left.
            changedStock?.also {
                val skuStocks = it.get(skuInfo.skuId)?.second
                if (skuStocks != null) {
                    val removed = skuStocks.remove("${stock.warehouseCode}_${stock.warehouseType}")
                    if (removed != null) {
                        changed = true
                        if (skuStocks.isEmpty()) {
                            // sku
                            it.remove(skuInfo.skuId)
                            if (it.isEmpty()) {
                                // tab
                                changedStocks.remove(tabCode)
                            }
                        }
                    }
                }
            }
        }

        // changedStock may still point at a map just removed from changedStocks; it is empty then,
        // so the flag becomes false.
        if (changed) {
            tabLoading.get(tabCode)?.let { lv ->
                lv.value = changedStock != null && !changedStock.isEmpty()
            }
        }
    }

    /**
     * Read-only view of totals for observers.
     */
    fun getTotals(): LiveData<Pair<Long, Long>> {
        return totals
    }

    /**
     * Takes the first filtered stock whose status is set and not NO_EDIT and returns NO_REDUCE
     * when the product is an activity and isWishList is false, else FULL_EDIT. With no such stock,
     * or no tab state, it returns NO_EDIT.
     */
    fun getEditPermission(tabCode: String): String {
        tabStates.get(tabCode)?.value?.value?.let {
            val filterSkuInfo = it.filterSkuInfo
            if (filterSkuInfo != null) {
                for (sku in filterSkuInfo) {
                    val stocks = sku.stock
                    if (stocks != null) {
                        for (stock in stocks) {
                            val isActivity = productInfo.value?.isActivity ?: false
                            val isWhiteList = productInfo.value?.isWishList ?: false
                            if (stock.editStockStatus != null && stock.editStockStatus != "NO_EDIT") {
                                return if (isActivity && !isWhiteList) "NO_REDUCE" else "FULL_EDIT"
                            }
                        }
                    }
                }
            }
        }
        return "NO_EDIT"
    }

    /**
     * With refresh true, a tab list that has already loaded is kept and only product info, totals
     * and summaries are redone; refresh false always rebuilds tabItems. The returned Disposable is
     * also added to disposables.
     */
    @JvmOverloads
    fun fetchSkuTabs(refresh: Boolean = true): Disposable {
        val req = ProductIdReq(timestamp)
        showLoading()
        return repository.getSkuStock(req).subscribeWith(object : RequestCallback<List<SkuStockTab>>() {
            override fun onError(code: Int, errorCode: String?, message: String?) {
                hideLoading()
                showInfo(message)
                // An error only replaces tabItems while no successful list has been shown.
                if (tabItems.value?.isSuccess() != true) {
                    tabItems.value = TaggedConsumable.createWithName(message)
                }
            }

            override fun onSuccess(model: List<SkuStockTab>) {
                hideLoading()
                if (tabItems.value?.isSuccess() != true || !refresh) {
                    val itemList = ArrayList<SkuTabItem>(model.size)
                    model.forEach {
                        itemList.add(SkuTabItem(it))
                    }
                    tabItems.value = TaggedConsumable.ofValue(itemList)
                }
                model.firstOrNull()?.let {
                    val skuInfo = it.skuInfo?.firstOrNull()
                    val isActivity = skuInfo?.isActivity ?: false
                    val isWhiteList = skuInfo?.isWhitelist ?: false
                    productInfo.value = SkuProductInfo(
                        timestamp, it.mainImageUrl, it.title,
                        it.priceRange, it.tips, isActivity, isWhiteList
                    )
                }
                // Cleared before addTabs so edits made before the reload are dropped along with
                // the old counts.
                changedStocks.clear()
                addTabs(model)
            }
        }).addTo(disposables)
    }

    /**
     * Null for a null or empty code and for a code no tab has added.
     */
    fun getTabSummary(tabCode: String?): LiveData<Triple<Int, Long, Long>>? {
        if (tabCode.isNullOrEmpty()) {
            return null
        }
        return tabSummaries.get(tabCode)
    }

    /**
     * Refreshes the tab's summary in place when one exists.
     */
    override fun addTab(tab: SkuStockTab) {
        super.addTab(tab)
        val lv = tabSummaries.get(tab.tabCode)
        if (lv == null) {
            tabSummaries.put(
                tab.tabCode,
                MutableLiveData(
                    Triple(
                        tab.skuInfo?.size ?: 0,
                        tab.totalQuantity, tab.changedQuantity
                    )
                )
            )
        } else {
            lv.value = Triple(tab.skuInfo?.size ?: 0, tab.totalQuantity, tab.changedQuantity)
        }
    }

    /**
     * Sends one tab's recorded edits in a single request. Returns null without a request when the
     * tab has no edits or addSkuStock rejects a SKU; the rejection posts the threshold tip with
     * the first recorded stock's threshold of that SKU. changedStocks is not cleared here.
     */
    fun submitStockEdit(tabCode: String): Disposable? {
        val changedStock = changedStocks.get(tabCode) ?: return null
        if (changedStock.isEmpty()) {
            return null
        }

        val req = EditStockReq(timestamp)
        for (i in 0 until changedStock.size()) {
            val skuId = changedStock.keyAt(i)
            val (skuInfo, stocks) = changedStock.valueAt(i)
            val skuStocks = stocks.values
            if (!req.addSkuStock(skuId, skuStocks)) {
                val shownMsgRes =
                    if (skuInfo.isActivity && skuInfo.isWhitelist) StringRes2.submit_stock_below_threshold_activity_tip else StringRes2.submit_stock_below_threshold_tip
                postEvent(InfoEvent(shownMsgRes, skuStocks.first().stockThreshold))
                return null
            }
        }

        showLoading()
        Logger2.info("EditStock", "submit edit stock req: ${req.params}")
        return repository.editStock(req).subscribeWith(object : RequestCallback<Boolean>() {
            override fun onError(code: Int, errorCode: String?, message: String?) {
                ProductResultReporter.reportStockEditError(errorCode, message)
                hideLoading()
                Logger2.info("EditStock", "edit stock fail: $message")
                // Falls back to the generic failure text when the server gives no message.
                if (message.isNullOrEmpty()) {
                    showInfoRes(StringRes2.edit_stock_failed_tip)
                } else {
                    showInfo(message)
                }
            }

            override fun onSuccess(model: Boolean) {
                ProductResultReporter.reportStockEditSuccess()
                hideLoading()
                Logger2.info("EditStock", "edit stock success")
                // Success is signalled through the tab's loadingFlags entry as a one-shot value.
                loadingFlags.get(tabCode)?.value = ConsumableValue(true)
            }

            // The no-argument success is treated like a true result.
            override fun onSuccess() {
                onSuccess(true)
            }
        }).addTo(disposables)
    }

    /**
     * Adds or drops one stock's entry by its changedQuantity like updateStockCount, but leaves an
     * empty tab entry for the caller to remove.
     */
    private fun recordChangedStock(
        changedStock: NestedMap<Pair<SkuStockTab.SkuInfo, ParamMap<String, Stock>>>,
        skuInfo: SkuStockTab.SkuInfo,
        stock: Stock
    ) {
        if (stock.changedQuantity != 0L) {
            val (_, skuStocks) = changedStock.get(skuInfo.skuId) ?: run {
                val data = Pair(skuInfo, ParamMap<String, Stock>())
                changedStock.put(skuInfo.skuId, data)
                data
            }

            skuStocks.put("${stock.warehouseCode}_${stock.warehouseType}", stock)
        } else {
            changedStock.get(skuInfo.skuId)?.also {
                val skuStocks = it.second
                if (skuStocks.remove("${stock.warehouseCode}_${stock.warehouseType}") != null) {
                    if (skuStocks.isEmpty()) {
                        changedStock.remove(skuInfo.skuId)
                    }
                }
            }
        }
    }

    companion object
}
