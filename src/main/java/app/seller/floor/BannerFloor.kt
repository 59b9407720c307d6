/*
 * Builds the "banner" floor straight from Floor, so no permission check applies. It yields no
 * widget when the image URL is missing, and otherwise wraps the image URL and link URL in a
 * BannerWidget with banner tracking names.
 */
package app.seller.floor

import banner.BannerWidget
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.BannerModel
import app.floor4.Floor as FloorWidget

class BannerFloor : Floor {

    companion object {}

    override fun name(): String {
        return "banner"
    }

    override fun build(floor: JSONObject, floorData: JSONObject): FloorWidget? {
        val imgUrl = floorData.getString("imgUrl")
        // Returning null means this floor produces no widget.
        if (imgUrl.isNullOrEmpty()) {
            return null
        }
        // The link URL is not checked and may be null.
        val url = floorData.getString("url")
        val model = BannerModel().apply {
            this.imgUrl = imgUrl
            this.url = url
        }
        val params =
            TrackParams.create("index_banner_exposure", "index_banner_click", "banner")
        return BannerWidget(floor, model, params)
    }
}
