/*
 * Builds the store floor's model from its JSON: title and more action through the shared parsers,
 * an optional summary, the grid layout and its items. The model is then wrapped in a StoreWidget
 * with shop-data tracking keys.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.StoreModel
import com.bralelix.android.seller.home.data.bean.floor.Summary
import app.floor4.Floor
import store.widget.StoreWidget

internal class StoreFloor : BaseFloor() {
    override fun buildModel(floor: JSONObject, floorData: JSONObject): Floor {
        val storeModel = StoreModel()
        storeModel.title = parseTitle(floorData)
        storeModel.moreAction = parseMoreAction(floorData)
        floorData.getJSONObject("summary")?.let {
            storeModel.summary = Summary.parse(it)
        }
        // getIntValue gives 0 when the key is missing, so a payload without it sets zero items per
        // line.
        storeModel.gridItemsPerLine = floorData.getIntValue("gridItemsPerLine")
        storeModel.gridItems = parseDetailItems(floorData.getJSONArray("gridItems"))
        val trackConfig = TrackParams.create(
            "index_shopdata_exposure",
            "index_shopdata_click",
            "shopdata",
        )
        return StoreWidget(floor, storeModel, trackConfig)
    }

    override fun name(): String {
        return "store"
    }

    companion object
}
