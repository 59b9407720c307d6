/*
 * Builds the "management" floor through BaseFloor, so a denied permission yields the placeholder
 * instead. The model holds the title, the more action, the number of grid items per line and the
 * parsed detail items, and is wrapped in an OrderWidget with order-data tracking names.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.OrderModel
import app.home.widget.OrderWidget
import app.floor4.Floor as FloorWidget

class OrderFloor : BaseFloor() {

    companion object {}

    override fun name(): String {
        return "management"
    }

    override fun buildModel(
        floor: JSONObject,
        floorData: JSONObject
    ): FloorWidget {
        val model = OrderModel().apply {
            title = parseTitle(floorData)
            moreAction = parseMoreAction(floorData)
            // getIntValue gives 0 when the key is absent.
            this.gridItemsPerLine = floorData.getIntValue("gridItemsPerLine")
            // A missing "gridItems" array leaves gridItems null.
            this.gridItems = parseDetailItems(floorData.getJSONArray("gridItems"))
        }
        val params = TrackParams.create(
            "index_orderdata_exposure",
            "index_orderdata_click",
            "orderdata"
        )
        return OrderWidget(floor, model, params)
    }
}
