/*
 * Turns one floor's JSON payload into either an image banner widget or a data card widget.
 * buildModel first picks a banner builder from sellerType and bizView. A banner builder returns
 * null when its source object or image is missing, and the data card builder, which never returns
 * null, then takes over. Every path pairs its model with a TrackParams whose leading keys are
 * shared and whose last two keys name the variant shown, so banner, new-seller and the four data
 * card shapes can be told apart.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.MoreAction
import com.bralelix.android.seller.home.data.bean.floor.P4PBanner
import com.bralelix.android.seller.home.data.bean.floor.P4PImageModel
import com.bralelix.android.seller.home.data.bean.floor.P4PMetrics
import com.bralelix.android.seller.home.data.bean.floor.P4PModel
import com.bralelix.android.seller.home.data.bean.floor.P4PMoreAction
import com.bralelix.android.seller.home.data.bean.floor.P4PTip
import com.bralelix.android.seller.home.data.bean.floor.Summary
import app.floor4.Floor
import home.floor.NewPromotionWidget
import home.floor.PromotionWidget
import java.util.ArrayList

internal class PromotionFloor : BaseFloor() {
    override fun buildModel(floor: JSONObject, floorData: JSONObject): Floor {
        // A "new" sellerType only tries the new-seller banner; if that fails, the activity banner
        // is not tried and control goes straight to the data card. Any other sellerType, including
        // a missing one, is routed by bizView.
        val realFloor = when (floorData.getString("sellerType")) {
            "new" -> buildNewSellerFloor(floor, floorData)
            else -> {
                when (floorData.getString("bizView")) {
                    "activity" -> buildActivityFloor(floor, floorData)
                    else -> null
                }
            }
        }
        // Null from either banner builder, or from an unmatched bizView, falls back here, so every
        // payload yields a floor.
        return realFloor ?: buildDataCardFloor(floor, floorData)
    }

    /**
     * Reads the "more" object; when it is absent nothing is parsed and null is returned, leaving
     * the data card without a more action.
     */
    override fun parseMoreAction(floorData: JSONObject): MoreAction? {
        return floorData.getJSONObject("more")?.let {
            P4PMoreAction.parse(it)
        }
    }

    /**
     * Returns null when activityTips is missing or its img is null or empty; link is not checked
     * and may be null in the banner.
     */
    fun buildActivityFloor(floor: JSONObject, floorData: JSONObject): Floor? {
        val activityTips = floorData.getJSONObject("activityTips") ?: return null

        val img = activityTips.getString("img")
        val schema = activityTips.getString("link")
        if (img.isNullOrEmpty()) {
            return null
        }

        val floorModel = P4PImageModel().apply {
            banner = P4PBanner().apply {
                this.img = img
                this.link = schema
            }
        }
        // The recall_card keys mark this floor as the activity banner in exposure and click
        // events.
        val trackConfig = TrackParams.create(
            "index_p4pdata_exposure",
            "index_p4pdata_click",
            "p4pdata",
            "p4pdata",
            "recall_card_show",
            "recall_card_click",
        )
        return NewPromotionWidget(floor, floorModel, trackConfig)
    }

    /**
     * Same shape as buildActivityFloor, but reads newSellerAdvertisingImg and tags events with
     * new_user keys.
     */
    fun buildNewSellerFloor(floor: JSONObject, floorData: JSONObject): Floor? {
        val newSellerAdvertisingImg =
            floorData.getJSONObject("newSellerAdvertisingImg") ?: return null
        val img = newSellerAdvertisingImg.getString("img")
        val schema = newSellerAdvertisingImg.getString("link")
        if (img.isNullOrEmpty()) {
            return null
        }

        val floorModel = P4PImageModel().apply {
            banner = P4PBanner().apply {
                this.img = img
                this.link = schema
            }
        }
        val trackConfig = TrackParams.create(
            "index_p4pdata_exposure",
            "index_p4pdata_click",
            "p4pdata",
            "p4pdata",
            "new_user_show",
            "new_user_click",
        )
        return NewPromotionWidget(floor, floorModel, trackConfig)
    }

    /**
     * Builds the data card from optional sections; a missing section leaves that model field at
     * its default rather than failing.
     */
    fun buildDataCardFloor(floor: JSONObject, floorData: JSONObject): Floor {
        val p4pModel = P4PModel()
        p4pModel.title = parseTitle(floorData)
        p4pModel.moreAction = parseMoreAction(floorData)
        floorData.getJSONObject("summary")?.let {
            p4pModel.summary = Summary.parse(it)
        }

        var hasMarketInfo = false
        floorData.getJSONObject("activityTips")?.let {
            // A missing img becomes an empty string, so the banner is skipped and hasMarketInfo
            // stays false, just as with an empty image.
            val img = it.getString("img") ?: ""
            val schema = it.getString("link")
            if (img.isNotEmpty()) {
                p4pModel.activityTips = P4PBanner().apply {
                    this.img = img
                    this.link = schema
                }
                hasMarketInfo = true
            }
        }

        var hasTips = false
        floorData.getJSONObject("tips")?.let {
            val tips = P4PTip.parse(it)
            // Tips without a title are dropped and do not count toward the tracking choice.
            if (!tips.title.isNullOrEmpty()) {
                hasTips = true
                p4pModel.tips = tips
            }
        }

        // Entries that are not objects, lack gridItems or have an empty gridItems array are
        // skipped, so an array of three with one empty grid gives a list of two. A present array
        // whose entries are all skipped still sets an empty list.
        floorData.getJSONArray("metrics")?.let { array ->
            val metricsList = ArrayList<P4PMetrics>(array.size)
            for (i in 0 until array.size) {
                val item = array.get(i) as? JSONObject ?: continue
                val gridsItemArray = item.getJSONArray("gridItems") ?: continue
                if (gridsItemArray.isEmpty()) {
                    continue
                }
                val metricsItem = P4PMetrics().apply {
                    title = item.getString("title")
                    updateDate = item.getString("updateDate")
                    gridItems = parseDetailItems(gridsItemArray)
                }
                metricsList.add(metricsItem)
            }
            p4pModel.metricses = metricsList
        }

        // Tracking keys depend on whether a market banner and a tips entry are shown
        val trackConfig: TrackParams
        // Neither banner nor tips gives plain datacard keys; banner only adds _market; tips only
        // adds _runout; both add _market_runout.
        if (!hasMarketInfo && !hasTips) {
            trackConfig = TrackParams.create(
                "index_p4pdata_exposure",
                "index_p4pdata_click",
                "p4pdata",
                "p4pdata",
                "datacard_show",
                "datacard_click"
            )
        } else if (hasMarketInfo && !hasTips) {
            trackConfig = TrackParams.create(
                "index_p4pdata_exposure",
                "index_p4pdata_click",
                "p4pdata",
                "p4pdata",
                "datacard_show_market",
                "datacard_click_market",
            )
        } else if (!hasMarketInfo) {
            // Reached only when tips are shown without a banner, since the earlier branches cover
            // every case where tips are absent.
            trackConfig = TrackParams.create(
                "index_p4pdata_exposure",
                "index_p4pdata_click",
                "p4pdata",
                "p4pdata",
                "datacard_show_runout",
                "datacard_click_runout",
            )
        } else {
            trackConfig = TrackParams.create(
                "index_p4pdata_exposure",
                "index_p4pdata_click",
                "p4pdata",
                "p4pdata",
                "datacard_show_market_runout",
                "datacard_click_market_runout",
            )
        }

        return PromotionWidget(floor, p4pModel, trackConfig)
    }

    override fun name(): String {
        return "promotion"
    }

    companion object
}
