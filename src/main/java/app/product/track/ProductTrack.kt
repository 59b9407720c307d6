/*
 * Records analytics events for the product list screens: clicks and exposures for batch edit,
 * price and stock edits, edit submit, category cascade filters, product filters and SKU filters.
 * Each method first offers its call to the optional handler in `$surgeonFlag`. Otherwise it builds
 * an event name, a control area and optional parameters and hands them to SpmTracker. Clicks go
 * through trackContextControl, trackSpmClick or trackPageClick, and exposures through
 * trackContextEvent or trackSpmEvent. Apart from that handler field the object holds no state, so
 * the methods can be called in any order, and @JvmStatic lets Java callers reach them without the
 * instance.
 */
package app.product.track

import android.app.Activity
import android.content.Context
import app.monitor4.TrackablePage
import app.velvarex.SpmTracker
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.seller.product.data.model.Cascade
import com.bralelix.seller.product.data.model.ProductFilter
import com.bralelix.seller.product.data.model.SkuFilter
import kotlin.jvm.JvmStatic
import kotlin.jvm.Transient
import androidx.collection.ArrayMap as ParamMap

object ProductTrack {
    // When support() reports a handler for a method's key, the call is forwarded to it instead
    @Transient
    private var `$surgeonFlag`: ISurgeon? = null

    @JvmStatic
    fun batchEditClick(activity: Activity, tabCode: String?) {
        // The field is copied into a local so the support check and the dispatch see the same
        // reference; the !! below relies on support() only answering true when a handler is
        // present.
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-365489358")) {
            surgeon!!.`surgeon$dispatch`("-365489358", arrayOf<Any?>(activity, tabCode))
            return
        }
        // The tab code is the fourth positional argument and may be null; it identifies which
        // tab's batch edit was pressed.
        SpmTracker.trackContextControl(activity, "product_batch_edit_click", "tab", tabCode)
    }

    @JvmStatic
    fun priceEditClick(context: Context, productId: Long, price: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "402712577")) {
            surgeon!!.`surgeon$dispatch`("402712577", arrayOf<Any?>(context, productId, price))
            return
        }
        // A null price is sent as an empty string so the map holds only non-null values; for
        // example productId 42 with a null price gives productId "42" and price "".
        SpmTracker.trackContextControl(
            context, "product_edit_price_click", "item",
            params = mapOf("productId" to productId.toString(), "price" to (price ?: ""))
        )
    }

    @JvmStatic
    fun stockEditClick(context: Context, productId: Long, stock: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "760914580")) {
            surgeon!!.`surgeon$dispatch`("760914580", arrayOf<Any?>(context, productId, stock))
            return
        }
        // Mirrors priceEditClick with a different event name and a stock key, and the same
        // null-to-empty rule.
        SpmTracker.trackContextControl(
            context, "product_edit_stock_click", "item",
            params = mapOf("productId" to productId.toString(), "stock" to (stock ?: ""))
        )
    }

    @JvmStatic
    fun editSubmitClick(activity: Activity, tabCode: String?, productId: Long) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-728954022")) {
            surgeon!!.`surgeon$dispatch`("-728954022", arrayOf<Any?>(activity, tabCode, productId))
            return
        }
        // Passes the tab code positionally and the product id in the parameter map, so the event
        // carries both.
        SpmTracker.trackContextControl(
            activity, "product_edit_submit_click", "tab", tabCode,
            mapOf("productId" to productId.toString())
        )
    }

    @JvmStatic
    fun filterCategoryClick(cascade: Cascade) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "642706152")) {
            surgeon!!.`surgeon$dispatch`("642706152", arrayOf<Any?>(cascade))
            return
        }
        // ArrayMap is imported under the alias ParamMap; the keys built here must stay in step
        // with filterCategoryExposure so that clicks and exposures of the same node can be
        // matched.
        val args = ParamMap<String, String>()
        args.put("leaf", cascade.isLeaf().toString())
        args.put("name", cascade.getName())
        args.put("value", cascade.getValue())
        // The path keys are added only when the cascade returns a non-null path. contentToString
        // renders an array holding "Shoes" and "Men" as "[Shoes, Men]".
        cascade.getNamePath()?.let { args.put("namePath", it.contentToString()) }
        cascade.getValuePath()?.let { args.put("valuePath", it.contentToString()) }
        // cascade.getValue() is sent twice, once in args and once as spmD.
        SpmTracker.trackSpmClick(
            "Productsfiltercategory", "product_filter_item_click",
            spmB = "productfiltercategory", spmC = "item", spmD = cascade.getValue(), params = args
        )
    }

    @JvmStatic
    fun filterItemClick(filter: ProductFilter, term: ProductFilter.Term?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1312214988")) {
            surgeon!!.`surgeon$dispatch`("-1312214988", arrayOf<Any?>(filter, term))
            return
        }
        // The spmD value joins the filter code and the term value with a hyphen, e.g. "brand-123".
        // A null term makes the template produce "brand-null", and no extra params are sent.
        SpmTracker.trackSpmClick(
            "Productsfilter", "product_filter_item_click",
            spmB = "productsfilter", spmC = "childItem", spmD = "${filter.filterCode}-${term?.value}"
        )
    }

    @JvmStatic
    fun filterTypeClick(filter: ProductFilter) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1458815083")) {
            surgeon!!.`surgeon$dispatch`("1458815083", arrayOf<Any?>(filter))
            return
        }
        // Uses the same spm coordinates as filterTypeExposure, so a type's exposure and its click
        // differ only in event name and tracker call.
        SpmTracker.trackSpmClick(
            "Productsfilter", "product_filter_type_click",
            spmB = "productsfilter", spmC = "item", spmD = filter.filterCode
        )
    }

    @JvmStatic
    fun skuFilterClick(activity: Activity, tabCode: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1587487745")) {
            surgeon!!.`surgeon$dispatch`("1587487745", arrayOf<Any?>(activity, tabCode))
            return
        }
        SpmTracker.trackContextControl(activity, "product_sku_filter_click", "filter", tabCode)
    }

    @JvmStatic
    fun skuFilterConfirmClick(pageTrack: TrackablePage) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "114558854")) {
            surgeon!!.`surgeon$dispatch`("114558854", arrayOf<Any?>(pageTrack))
            return
        }
        // A page-level click tied to the trackable page rather than a context and control area,
        // with no extra value.
        SpmTracker.trackPageClick(pageTrack, "product_sku_filter_confirm_click")
    }

    @JvmStatic
    fun skuFilterItemClick(context: Context, item: SkuFilter.Item) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-332702305")) {
            surgeon!!.`surgeon$dispatch`("-332702305", arrayOf<Any?>(context, item))
            return
        }
        // The item's code is the value that distinguishes which SKU option was tapped.
        SpmTracker.trackContextControl(context, "product_sku_filter_item_click", "item", item.code)
    }

    @JvmStatic
    fun skuFilterResetClick(pageTrack: TrackablePage) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-304394027")) {
            surgeon!!.`surgeon$dispatch`("-304394027", arrayOf<Any?>(pageTrack))
            return
        }
        SpmTracker.trackPageClick(pageTrack, "product_sku_filter_reset_click")
    }

    @JvmStatic
    fun skuFilterTypeClick(context: Context, filter: SkuFilter) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-84261727")) {
            surgeon!!.`surgeon$dispatch`("-84261727", arrayOf<Any?>(context, filter))
            return
        }
        SpmTracker.trackContextControl(context, "product_sku_filter_type_click", "item", filter.code)
    }

    @JvmStatic
    fun viewDetailsClick(context: Context) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1439034902")) {
            surgeon!!.`surgeon$dispatch`("-1439034902", arrayOf<Any?>(context))
            return
        }
        // Only the event name and control area are sent, with no value and no parameters.
        SpmTracker.trackContextControl(context, "product_Viewdetails_btn_click", "item")
    }

    @JvmStatic
    fun filterCategoryExposure(cascade: Cascade) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "435892707")) {
            surgeon!!.`surgeon$dispatch`("435892707", arrayOf<Any?>(cascade))
            return
        }
        // Builds the same parameters as filterCategoryClick; for a leaf node named "Shoes" the map
        // holds leaf "true", name "Shoes" and the node's value.
        val args = ParamMap<String, String>()
        args.put("leaf", cascade.isLeaf().toString())
        args.put("name", cascade.getName())
        args.put("value", cascade.getValue())
        cascade.getNamePath()?.let { args.put("namePath", it.contentToString()) }
        cascade.getValuePath()?.let { args.put("valuePath", it.contentToString()) }
        SpmTracker.trackSpmEvent(
            "Productsfiltercategory", "product_filter_item_exposure",
            spmB = "productfiltercategory", spmC = "item", spmD = cascade.getValue(), params = args
        )
    }

    @JvmStatic
    fun filterTypeExposure(filter: ProductFilter) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-737422448")) {
            surgeon!!.`surgeon$dispatch`("-737422448", arrayOf<Any?>(filter))
            return
        }
        SpmTracker.trackSpmEvent(
            "Productsfilter", "product_filter_type_exposure",
            spmB = "productsfilter", spmC = "item", spmD = filter.filterCode
        )
    }

    @JvmStatic
    fun skuFilterExposure(activity: Activity, tabCode: String?) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1844581926")) {
            surgeon!!.`surgeon$dispatch`("1844581926", arrayOf<Any?>(activity, tabCode))
            return
        }
        // Exposure counterpart of skuFilterClick, with the same control area and tab code.
        SpmTracker.trackContextEvent(activity, "product_sku_filter_exposure", "filter", tabCode)
    }

    @JvmStatic
    fun skuFilterItemExposure(context: Context, item: SkuFilter.Item) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1859016452")) {
            surgeon!!.`surgeon$dispatch`("1859016452", arrayOf<Any?>(context, item))
            return
        }
        SpmTracker.trackContextEvent(context, "product_sku_filter_item_exposure", "item", item.code)
    }

    @JvmStatic
    fun skuFilterTypeExposure(context: Context, filter: SkuFilter) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "-1916780516")) {
            surgeon!!.`surgeon$dispatch`("-1916780516", arrayOf<Any?>(context, filter))
            return
        }
        // Reports the filter group's code under the same "item" area as skuFilterTypeClick.
        SpmTracker.trackContextEvent(context, "product_sku_filter_type_exposure", "item", filter.code)
    }
}
