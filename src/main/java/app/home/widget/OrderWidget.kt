/*
 * Order floor widget model that keeps its OrderModel and reports the fixed floor name
 * "management".
 */
package app.home.widget

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.OrderModel
import floor.widgets.WidgetModel

/**
 * The widget JSON and the nullable tracking params go to WidgetModel; floorData is held only here.
 */
class OrderWidget(widget : JSONObject, val floorData:OrderModel, tr : TrackParams?) : WidgetModel(widget,tr) {
    override val floorName: String get() {
        return "management";
    }
}
