/*
 * Widget model that holds a P4PModel as its floor data and reports the floor name "promotion",
 * passing JSON and tracking info to WidgetModel.
 */
package home.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.P4PModel
import floor.widgets.WidgetModel

class PromotionWidget(widget:JSONObject,val floorData:P4PModel,trackInfo: TrackParams?):WidgetModel(widget,trackInfo) {

    override val floorName: String get() = "promotion"
}
