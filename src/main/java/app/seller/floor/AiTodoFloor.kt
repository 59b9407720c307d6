package app.seller.floor

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import com.bralelix.android.seller.home.floor.aitodo.AiTodoWidget
import app.floor4.Floor as FloorWidget

class AiTodoFloor : BaseFloor() {

    companion object {}

    override fun name() = "businessDiagnosis"

    override fun buildModel(
        floor: JSONObject,
        floorData: JSONObject
    ): FloorWidget {
        val model = AiTodoModel().apply {
            title = parseTitle(floorData)
            moreAction = parseMoreAction(floorData)
            value = floorData.getString("value")
            // If "subs" is absent, subs becomes null and maxItemCount becomes 0.
            val (maxCount, tabs) = parseTabs(floorData.getJSONArray("subs"))
            subs = tabs
            maxItemCount = maxCount
        }
        val params = TrackParams.create(
            "index_ai_business_exposure",
            "index_ai_business_do_click",
            "ai_business"
        )
        return AiTodoWidget(floor, model, params)
    }

    // Returns the largest todo count among the tabs together with the parsed tabs.
    fun parseTabs(jsonArray: JSONArray?): Pair<Int, List<AiTodoModel.TabItem>?> {
        if (jsonArray == null) {
            return Pair(0, null)
        }
        var max = 0
        // Sized to the array, although null entries are skipped, so the list can end up shorter.
        val list = ArrayList<AiTodoModel.TabItem>(jsonArray.size)
        for (i in 0 until jsonArray.size) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Null elements are dropped, not parsed.
            if (jsonObject != null) {
                val item = AiTodoModel.TabItem.parse(jsonObject)
                list.add(item)
                max = max.coerceAtLeast(item.todo?.size ?: 0)
            }
        }
        return Pair(max, list)
    }
}
