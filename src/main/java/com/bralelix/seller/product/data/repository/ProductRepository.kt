/*
 * Wraps product-management backend calls as RxJava Singles. Each method builds a typed request
 * from an API name and a response class, adds the caller's Request.params as string parameters
 * where it takes a Request, and wraps the request in BusinessResultSingle through Single.create.
 * Most methods then map the response to a model with ModelMapFunction, the two sales calls use
 * SaleMapFunction, and getProductChoose returns the raw response. getSkuStock alone adds
 * post-processing: it recomputes stock totals on an io thread and then delivers on the main
 * thread.
 */
package com.bralelix.seller.product.data.repository

import com.bralelix.seller.product.data.model.CascadeItem
import com.bralelix.seller.product.data.model.Category
import com.bralelix.seller.product.data.model.ProductDetail
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.Sku
import com.bralelix.seller.product.data.model.SkuPriceTab
import com.bralelix.seller.product.data.model.SkuStockTab
import com.bralelix.seller.product.data.model.req.Request
import com.bralelix.seller.product.data.model.resp.BooleanResp
import com.bralelix.seller.product.data.model.resp.CascadeResp
import com.bralelix.seller.product.data.model.resp.CategoryResp
import com.bralelix.seller.product.data.model.resp.ProductChooseResp
import com.bralelix.seller.product.data.model.resp.ProductDetailResp
import com.bralelix.seller.product.data.model.resp.ProductFilterResp
import com.bralelix.seller.product.data.model.resp.ProductResp
import com.bralelix.seller.product.data.model.resp.DrariVanResp
import com.bralelix.seller.product.data.model.resp.SaleResp
import com.bralelix.seller.product.data.model.resp.SkuCountryPriceResp
import com.bralelix.seller.product.data.model.resp.SkuPriceResp
import com.bralelix.seller.product.data.model.resp.SkuResp
import com.bralelix.seller.product.data.model.resp.SkuStockResp
import com.bralelix.seller.product.data.model.resp.TabResp
import io.reactivex.schedulers.Schedulers as IoSchedulers
import kotlin.LazyThreadSafetyMode
import io.reactivex.android.schedulers.AndroidSchedulers as MainSchedulers
import mapper.ModelMapFunction
import mapper.SaleMapFunction
import app.api.request.TypedRequest as MtopRequest
import app.error.BusinessResultSingle
import io.reactivex.Single as CombinedTask

/**
 * Keeps no fields, so its methods can be called in any order and from any thread, and one shared
 * instance serves all callers.
 */
class ProductRepository {

    /**
     * Takes no arguments, so the request carries only the API name and the expected response
     * class.
     */
    fun getStockType(): CombinedTask<MutableList<CascadeItem>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.itemstocktype.get", CascadeResp::class.java)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Unlike the list calls, this one hands the caller the TabResp.Model itself rather than a
     * list.
     */
    fun getBusinessType(): CombinedTask<TabResp.Model> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.business.type", TabResp::class.java)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * The parameter keys in request.params are passed through unchanged; the caller decides which
     * keys the endpoint needs.
     */
    fun getCategories(request: Request): CombinedTask<MutableList<Category>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.categories.get", CategoryResp::class.java)
            .addStringParams(request.params)

        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Follows the same build, wrap and map steps as getCategories, with only the API name and
     * response class changed.
     */
    fun getProductFilters(request: Request): CombinedTask<MutableList<ProductFilter>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.filter.v2", ProductFilterResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Declared with a nullable model, so subscribers must handle a null result as well as an
     * error.
     */
    fun searchProducts(request: Request): CombinedTask<ProductResp.Model?> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.search", ProductResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())

    }

    /**
     * Has no map step, so subscribers receive the whole ProductChooseResp and must unwrap it
     * themselves.
     */
    @Deprecated("use for old product choose")
    fun getProductChoose(request: Request): CombinedTask<ProductChooseResp> {
        val requestMtop = MtopRequest("mtop.global.im.app.card.product.itemlist.get", ProductChooseResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
    }

    /**
     * The BooleanResp is mapped down to a plain Boolean, which tells the caller whether the shelf
     * change took effect.
     */
    fun upShelf(request: Request): CombinedTask<Boolean> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.upshelf", BooleanResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Mirrors upShelf, differing only in the API name.
     */
    fun downShelf(request: Request): CombinedTask<Boolean> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.downshelf", BooleanResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Uses SaleMapFunction instead of ModelMapFunction, so the result is DrariVanResp.Data and
     * may be null.
     */
    fun getDrariVan(): CombinedTask<DrariVanResp.Data?> {
        val requestMtop = MtopRequest("mtop.app.merchant.sales.config", DrariVanResp::class.java)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(SaleMapFunction())
    }

    /**
     * Uses SaleMapFunction like getDrariVan, so the emitted SaleResp.Data may be null.
     */
    fun querySales(request: Request): CombinedTask<SaleResp.Data?> {
        val requestMtop = MtopRequest("mtop.app.merchant.sales.query", SaleResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(SaleMapFunction())
    }

    fun getProductDetail(request: Request): CombinedTask<ProductDetail?> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.detail.get", ProductDetailResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Parses the same CascadeResp type as getStockType, but declares the resulting list nullable.
     */
    fun getShipFrom(): CombinedTask<MutableList<CascadeItem>?> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.shipfrom.get", CascadeResp::class.java)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Returns the whole SkuCountryPriceResp.Model rather than a list.
     */
    fun getCountryPrice(request: Request): CombinedTask<SkuCountryPriceResp.Model> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.countryprice.query", SkuCountryPriceResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    fun getSkuPrices(request: Request): CombinedTask<MutableList<SkuPriceTab>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.price.query", SkuPriceResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    fun getSkuList(request: Request): CombinedTask<MutableList<Sku>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.skulist.get", SkuResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    fun getSkuStock(request: Request): CombinedTask<MutableList<SkuStockTab>> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.stock.query", SkuStockResp::class.java)
            .addStringParams(request.params)
        // The observeOn to io moves the totals loop in doOnSuccess off the caller's thread. The
        // final observeOn to the main thread means subscribers always receive the adjusted tabs
        // there, whatever scheduler they subscribed on.
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction<MutableList<SkuStockTab>>())
            .observeOn(IoSchedulers.io())
            .doOnSuccess({ tabs ->
                // recompute per-SKU and per-tab totals from the individual stock quantities
                for (skuStockTab in tabs) {
                    // Resetting to zero before summing is needed because the loop only adds with
                    // +=, so any value already set on the parsed object would be counted twice.
                    // For example, a tab whose two SKUs have stock quantities 3 and 2, and 5, ends
                    // with SKU totals of 5 and 5 and a tab total of 10.
                    skuStockTab.totalQuantity = 0

                    // A tab with null skuInfo skips the inner loop and keeps the total of 0 set
                    // just above.
                    skuStockTab.skuInfo?.let {
                        for (skuStockStock in it) {
                            // Each SKU total is reset for the same reason as the tab total.
                            skuStockStock.totalQuantity = 0
                            // A SKU with null stock keeps a total of 0, which is still added to
                            // the tab total below.
                            skuStockStock.stock?.let { items ->
                                for (item in items) {
                                    skuStockStock.totalQuantity += item.quantity
                                }
                            }

                            // Runs only after the inner loop has finished, so the tab total sums
                            // SKU totals that are already complete.
                            skuStockTab.totalQuantity += skuStockStock.totalQuantity
                        }
                    }
                }
            })
            .observeOn(MainSchedulers.mainThread())
    }

    /**
     * Returns only a Boolean, so callers that need the new prices must fetch them again, for
     * example with getSkuPrices.
     */
    fun editPrice(request: Request): CombinedTask<Boolean> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.price.edit", BooleanResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    /**
     * Like editPrice, this yields a Boolean, and current quantities must be reloaded through
     * getSkuStock.
     */
    fun editStock(request: Request): CombinedTask<Boolean> {
        val requestMtop = MtopRequest("mtop.ae.merchant.mobile.product.stock.edit", BooleanResp::class.java)
            .addStringParams(request.params)
        return CombinedTask.create(BusinessResultSingle(requestMtop))
            .map(ModelMapFunction())
    }

    companion object {
        /**
         * The instance is created on first access, under a lock so that concurrent first calls
         * share one object. The constructor stays public, so other instances can still be made
         * directly.
         */
        val instance: ProductRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ProductRepository() }
    }
}
