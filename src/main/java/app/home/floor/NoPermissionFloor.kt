/*
 * Wraps a FloorModel as a widget model whose floorName is the given name plus "-no-permission", so
 * "orders" becomes "orders-no-permission".
 */
package app.home.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.floor.FloorModel
import floor.widgets.WidgetModel

class NoPermissionFloor(name: String, widget: JSONObject, floorData: FloorModel) : WidgetModel(widget, null) {

    val noPermissionKey = "$name-no-permission"

    val floorModel: FloorModel = floorData

    override val floorName: String get() {
        return noPermissionKey
    }
}
