/*
 * Wraps the widget JSON and tracking params as a WidgetModel that also carries the AI to-do floor
 * data.
 */
package com.bralelix.android.seller.home.floor.aitodo

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import floor.widgets.WidgetModel

class AiTodoWidget(
    widget: JSONObject,
    val floorData: AiTodoModel, trackParams: TrackParams?
) : WidgetModel(widget, trackParams) {

    /**
     * A fixed name, whatever the widget content.
     */
    override val floorName: String get() {
        return "businessDiagnosis"
    }

}
