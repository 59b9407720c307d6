/*
 * Reports seller sales-list, sales-search and sales-data interactions (clicks, exposures, search
 * keywords and results) to SpmTracker as named events, each tagged with a page name, spmB and spmC
 * segments and a map of string parameters. Every method first copies the shared `$surgeonFlag`
 * into a local and asks InstrumentAPI whether that handler supports the method's own id string. If
 * it does, the method hands its arguments to the handler and logs nothing itself. Otherwise it
 * builds its parameters from Sale, SaleSku or DrariVan, turning null text into blank strings and
 * null filters into 0, and picks search or non-search names from a flag. The flag is the object's
 * only state, and the methods can be called in any order.
 */
package app.product.track

import android.content.Context
import app.velvarex.SpmTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.Sale
import com.bralelix.seller.product.data.model.DrariVan
import com.bralelix.seller.product.data.model.SaleSku

object SalesTracker {
    // When set and supporting a method id, calls are dispatched to it instead of running here.
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmStatic
    fun trackFilterClick(drariVan: DrariVan?) {
        // The field is read once so the support check and the dispatch use the same handler even
        // if the field is reassigned between them; the !! throws if support ever reports true for
        // a null handler.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1179859770")) {
            // The argument array mirrors the parameter list in order, and the early return keeps
            // the event from being logged twice.
            surgeon!!.`surgeon$dispatch`("1179859770", arrayOf(drariVan))
            return
        }
        // A null filter logs status "0"; a filter whose value is 3 logs "3".
        SpmTracker.trackSpmClick(
            "Sales",
            "sales_product_filter_item_click",
            spmB = "sales",
            spmC = "filter",
            params = mapOf("status" to (drariVan?.value ?: 0).toString())
        )
    }

    @JvmStatic
    fun trackItemCopyClick(search: Boolean, sale: Sale) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-276852409")) {
            surgeon!!.`surgeon$dispatch`("-276852409", arrayOf(search, sale))
            return
        }
        // One map serves both branches; only the page name, event id and spmB differ between the
        // search and sales-list screens.
        val map = mapOf("itemID" to sale.itemId.toString())
        if (search) {
            SpmTracker.trackSpmClick(
                "SalesSearch",
                "sales_search_item_copy_click",
                spmB = "salessearch",
                spmC = "item",
                params = map
            )
        } else {
            SpmTracker.trackSpmClick(
                "Sales",
                "sales_product_item_copy_click",
                spmB = "sales",
                spmC = "item",
                params = map
            )
        }
    }

    @JvmStatic
    fun trackItemExposure(sale: Sale) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "891484579")) {
            surgeon!!.`surgeon$dispatch`("891484579", arrayOf(sale))
            return
        }
        // Unlike the click and index-exposure methods, this one always logs under SalesData and
        // also carries the 7-day and 30-day sales counts. Null image URL, name or price interval
        // become blank strings so every value stays non-null.
        val pairs = mapOf(
            "itemID" to sale.itemId.toString(),
            "itemStatus" to sale.itemStatus.toString(),
            "itemImageURL" to (sale.imageUrl ?: ""),
            "itemName" to (sale.itemName ?: ""),
            "sellableQuantity" to sale.sellableQuantity.toString(),
            "supplyPriceInterval" to (sale.supplyPriceInterval ?: ""),
            "itemType" to sale.itemType.toString(),
            "isInProgress" to sale.inProgress.toString(),
            "isSkuOutOfStock" to sale.skuOutOfStock.toString(),
            "isItemOutOfStock" to sale.itemOutOfStock.toString(),
            "todaySalesNum" to sale.todaySalesNum.toString(),
            "recent7DSalesNum" to sale.recent7dSalesNum.toString(),
            "recent30DSalesNum" to sale.recent30dSalesNum.toString()
        )
        // trackSpmEvent is used here, whereas the item click methods go through trackSpmClick.
        SpmTracker.trackSpmEvent(
            "SalesData",
            "sales_data_item_exposure",
            spmB = "salesdata",
            spmC = "item",
            params = pairs
        )
    }

    @JvmStatic
    fun trackItemClick(search: Boolean, sale: Sale, index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "548751545")) {
            surgeon!!.`surgeon$dispatch`("548751545", arrayOf(search, sale, index))
            return
        }
        // Same fields as the item exposure minus the 7-day and 30-day counts, plus the list
        // position as "index".
        val map = mapOf(
            "index" to index.toString(),
            "itemID" to sale.itemId.toString(),
            "itemStatus" to sale.itemStatus.toString(),
            "itemImageURL" to (sale.imageUrl ?: ""),
            "itemName" to (sale.itemName ?: ""),
            "sellableQuantity" to sale.sellableQuantity.toString(),
            "supplyPriceInterval" to (sale.supplyPriceInterval ?: ""),
            "itemType" to sale.itemType.toString(),
            "isInProgress" to sale.inProgress.toString(),
            "isSkuOutOfStock" to sale.skuOutOfStock.toString(),
            "isItemOutOfStock" to sale.itemOutOfStock.toString(),
            "todaySalesNum" to sale.todaySalesNum.toString()
        )
        // The position is also embedded in spmC, so index 4 gives "item-index4" on either screen.
        if (search) {
            SpmTracker.trackSpmClick(
                "SalesSearch",
                "sales_search_index_click",
                spmB = "salessearch",
                spmC = "item-index$index",
                params = map
            )
        } else {
            SpmTracker.trackSpmClick(
                "Sales",
                "sales_product_item_click",
                spmB = "sales",
                spmC = "item-index$index",
                params = map
            )
        }
    }

    @JvmStatic
    fun trackItemIndexExposure(search: Boolean, sale: Sale, index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "744658574")) {
            surgeon!!.`surgeon$dispatch`("744658574", arrayOf(search, sale, index))
            return
        }
        // Built exactly like trackItemClick's map so click and exposure records for one position
        // carry matching fields.
        val pairs = mapOf(
            "index" to index.toString(),
            "itemID" to sale.itemId.toString(),
            "itemStatus" to sale.itemStatus.toString(),
            "itemImageURL" to (sale.imageUrl ?: ""),
            "itemName" to (sale.itemName ?: ""),
            "sellableQuantity" to sale.sellableQuantity.toString(),
            "supplyPriceInterval" to (sale.supplyPriceInterval ?: ""),
            "itemType" to sale.itemType.toString(),
            "isInProgress" to sale.inProgress.toString(),
            "isSkuOutOfStock" to sale.skuOutOfStock.toString(),
            "isItemOutOfStock" to sale.itemOutOfStock.toString(),
            "todaySalesNum" to sale.todaySalesNum.toString()
        )
        if (search) {
            // Exposures are sent through trackSpmEvent rather than trackSpmClick, with event ids
            // that differ from the click ones.
            SpmTracker.trackSpmEvent(
                "SalesSearch",
                "sales_search_index_exposure",
                spmB = "salessearch",
                spmC = "item-index$index",
                params = pairs
            )
        } else {
            SpmTracker.trackSpmEvent(
                "Sales",
                "sales_product_item_exposure",
                spmB = "sales",
                spmC = "item-index$index",
                params = pairs
            )
        }
    }

    @JvmStatic
    fun trackPriceIndexClick() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1384199467")) {
            surgeon!!.`surgeon$dispatch`("1384199467", arrayOf())
            return
        }
        // No parameter map is passed, so the event carries only its names and the "regionalprice"
        // spmC.
        SpmTracker.trackSpmEvent(
            "SalesData",
            "sales_data_price_index_click",
            spmB = "salesdata",
            spmC = "regionalprice"
        )
    }

    @JvmStatic
    fun trackPriceIndexExposure() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1909165558")) {
            surgeon!!.`surgeon$dispatch`("1909165558", arrayOf())
            return
        }
        // Shares page, spmB and spmC with trackPriceIndexClick; only the event id tells the two
        // apart.
        SpmTracker.trackSpmEvent(
            "SalesData",
            "sales_data_price_index_exposure",
            spmB = "salesdata",
            spmC = "regionalprice"
        )
    }

    @JvmStatic
    fun trackSearchCancelClick() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1111028646")) {
            surgeon!!.`surgeon$dispatch`("1111028646", arrayOf())
            return
        }
        // Logged on the SalesSearch page with spmC "cancel" and no parameters.
        SpmTracker.trackSpmEvent(
            "SalesSearch",
            "sales_search_cancel_click",
            spmB = "salessearch",
            spmC = "cancel"
        )
    }

    @JvmStatic
    fun trackSearchClick() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1743736640")) {
            surgeon!!.`surgeon$dispatch`("-1743736640", arrayOf())
            return
        }
        // Logged on the Sales list page, not SalesSearch, because it records entering search from
        // the list.
        SpmTracker.trackSpmClick(
            "Sales",
            "sales_product_search_click",
            spmB = "sales",
            spmC = "search"
        )
    }

    @JvmStatic
    fun trackSearchKeyword(keyword: String?, isValidKeyword: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1600988790")) {
            surgeon!!.`surgeon$dispatch`("-1600988790", arrayOf(keyword, isValidKeyword))
            return
        }
        // A null keyword is logged as a blank string; the flag becomes "true" or "false" as
        // decided by the caller.
        val map = mapOf(
            "keyword" to (keyword ?: ""),
            "isValid" to isValidKeyword.toString()
        )
        SpmTracker.trackSpmEvent(
            "SalesSearch",
            "sales_search_keyword",
            spmB = "salessearch",
            spmC = "search",
            params = map
        )
    }

    @JvmStatic
    fun trackSearchResult(keyword: String?, isEmptyResult: Boolean) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1971724277")) {
            surgeon!!.`surgeon$dispatch`("1971724277", arrayOf(keyword, isEmptyResult))
            return
        }
        val map = mapOf(
            "keyword" to (keyword ?: ""),
            "isEmpty" to isEmptyResult.toString()
        )
        // The only method that goes through trackSpmControl; "isEmpty" is "true" when the caller
        // reports no results.
        SpmTracker.trackSpmControl(
            "SalesSearch",
            "sales_search_result",
            spmB = "salessearch",
            spmC = "result",
            params = map
        )
    }

    @JvmStatic
    fun trackSkuExposure(context: Context, sku: SaleSku, index: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-2014367179")) {
            surgeon!!.`surgeon$dispatch`("-2014367179", arrayOf(context, sku, index))
            return
        }
        // The displayed SKU name is resolved through the Context before the map is built, and a
        // null result becomes a blank string under "skuName".
        val showProperties = sku.getShowProperties(context)
        // Unlike the item maps, the price is the single "supplyPrice" and the id key is "skuID";
        // index is the SKU's position as passed in.
        val pairs = mapOf(
            "index" to index.toString(),
            "skuID" to sku.skuId.toString(),
            "imageUrl" to (sku.imageUrl ?: ""),
            "skuName" to (showProperties ?: ""),
            "sellableQuantity" to sku.sellableQuantity.toString(),
            "supplyPrice" to (sku.supplyPrice ?: ""),
            "todaySalesNum" to sku.todaySalesNum.toString(),
            "recent7DSalesNum" to sku.recent7dSalesNum.toString(),
            "recent30DSalesNum" to sku.recent30dSalesNum.toString()
        )
        SpmTracker.trackSpmEvent(
            "SalesData",
            "sales_data_sku_exposure",
            spmB = "salesdata",
            spmC = "sku",
            params = pairs
        )
    }

    @JvmStatic
    fun trackFilterExposure(filter: DrariVan?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1196680207")) {
            surgeon!!.`surgeon$dispatch`("1196680207", arrayOf(filter))
            return
        }
        // Same "status" key and null-to-0 rule as trackFilterClick, but sent as an event under an
        // exposure id.
        SpmTracker.trackSpmEvent(
            "Sales",
            "sales_product_filter_exposure",
            spmB = "sales",
            spmC = "filter",
            params = mapOf("status" to (filter?.value ?: 0).toString())
        )
    }

    @JvmStatic
    fun trackModeFilterClick(filter: DrariVan?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1970676371")) {
            surgeon!!.`surgeon$dispatch`("1970676371", arrayOf(filter))
            return
        }
        // Shares its event id with trackFilterClick but sends the value under "modeselect" and via
        // trackSpmEvent, so the two are told apart by parameter key.
        SpmTracker.trackSpmEvent(
            "Sales",
            "sales_product_filter_item_click",
            spmB = "sales",
            spmC = "filter",
            params = mapOf("modeselect" to (filter?.value ?: 0).toString())
        )
    }

    @JvmStatic
    fun trackModeFilterExposure(filter: DrariVan?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1802857378")) {
            surgeon!!.`surgeon$dispatch`("-1802857378", arrayOf(filter))
            return
        }
        // Mirrors trackModeFilterClick with an exposure event id; a null filter logs "modeselect"
        // as "0".
        SpmTracker.trackSpmEvent(
            "Sales",
            "sales_product_mode_filter_exposure",
            spmB = "sales",
            spmC = "filter",
            params = mapOf("modeselect" to (filter?.value ?: 0).toString())
        )
    }
}
