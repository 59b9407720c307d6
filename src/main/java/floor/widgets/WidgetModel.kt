/*
 * A floor item backed by a widget JSON object whose dataType string marks it as failed or api. It
 * always reports the floor type "native". Two WidgetModels count as the same item when their
 * floorName values match.
 */
package floor.widgets

import app.floor4.BaseFloorItem
import app.floor4.Floor
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams

abstract class WidgetModel(val widget: JSONObject, val trackParams: TrackParams?) : BaseFloorItem() {

    fun isFailed() : Boolean{
        return widget.getString("dataType") == "failed"
    }

    fun isApi(): Boolean {
        return widget.getString("dataType") == "api"
    }

    override val floorType: String get() = "native"

    override fun isItemTheSame(other: Floor): Boolean {
        return if (other is WidgetModel) {
            this.floorName == other.floorName
        } else {
            super.isItemTheSame(other)
        }
    }


}
