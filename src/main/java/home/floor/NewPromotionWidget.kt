/*
 * Widget model that holds a P4PImageModel as its floor data and reports the floor name
 * "promotion-new", passing JSON and tracking info to WidgetModel.
 */
package home.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.P4PImageModel
import floor.widgets.WidgetModel

class NewPromotionWidget(widget:JSONObject,val floorData:P4PImageModel,trackInfo: TrackParams?):WidgetModel(widget,trackInfo) {

    override val floorName: String get() = "promotion-new"
}
