/*
 * Builds the "notice" floor straight from Floor, so no permission check applies, and this method
 * always returns a widget. The model gets an optional image, a title, a message and a URL, and is
 * wrapped in a NoticeWidget with notice tracking names.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.Image
import com.bralelix.android.seller.home.data.bean.floor.NoticeModel
import home.notice.NoticeWidget
import app.floor4.Floor as FloorWidget

class NoticeFloor : Floor {

    companion object {}

    override fun name() = "notice"

    override fun build(floor: JSONObject, floorData: JSONObject): FloorWidget {
        val model = NoticeModel().apply {
            val jsonObj = floorData.getJSONObject("image")
            // Image.parse is only called when "image" exists; otherwise the image stays null.
            image = if (jsonObj != null) Image.parse(jsonObj) else null
            // Read directly rather than through parseTitle, so any key that is absent leaves its
            // field null.
            title = floorData.getString("title")
            message = floorData.getString("message")
            url = floorData.getString("url")
        }
        val params = TrackParams.create(
            "index_notice_exposure",
            "index_notice_click",
            "indexnotice"
        )
        return NoticeWidget(floor, model, params)
    }
}
