/*
 * Banner floor widget that pairs its BannerModel with the base widget's JSON and tracking
 * parameters, reporting floor name "banner".
 */
package banner

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.BannerModel
import floor.widgets.WidgetModel

class BannerWidget: WidgetModel {

	val data: BannerModel

	constructor(widget: JSONObject, data: BannerModel, trackParams: TrackParams): super(widget, trackParams) {
		this.data = data
	}

	override val floorName: String
		get() = "banner"

}
