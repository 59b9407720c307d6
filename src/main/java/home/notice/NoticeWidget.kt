/*
 * Wraps a NoticeModel and its widget JSON as a WidgetModel. The model is exposed as notice and the
 * floor name is reported as "notice".
 */
package home.notice

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.NoticeModel
import floor.widgets.WidgetModel

/**
 * 通知提醒 Widget，承载 [NoticeModel] 模型。
 */
class NoticeWidget(
    widget: JSONObject,
    data: NoticeModel,
    trackParams: TrackParams?,
) : WidgetModel(widget, trackParams) {

    val notice: NoticeModel = data

    override val floorName: String get() = "notice"
}
