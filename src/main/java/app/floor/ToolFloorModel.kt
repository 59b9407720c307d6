/*
 * Pairs a floor's widget JSON with its parsed ToolModel, hands the JSON and tracking parameters to
 * WidgetModel, and always reports the floor name transformer.
 */
package app.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.ToolModel
import floor.widgets.WidgetModel

class ToolFloorModel(widget: JSONObject,
                  val floorData: ToolModel, trackParams: TrackParams?
): WidgetModel(widget, trackParams){
    override val floorName: String get() {
        return "transformer"
    }
}
