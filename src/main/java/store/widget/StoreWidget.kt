/*
 * Widget model for the store floor. It keeps the parsed store data next to the widget JSON and
 * always reports the floor name "store".
 */
package store.widget

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.StoreModel
import floor.widgets.WidgetModel

class StoreWidget(
    widget: JSONObject,
    floorData: StoreModel,
    trackParams: TrackParams?
) : WidgetModel(widget, trackParams) {
    val storeModel: StoreModel = floorData

    override val floorName: String get() {
        return "store"
    }
}
