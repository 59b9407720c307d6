/*
 * Builds the tool floor by implementing the floor parser interface directly instead of extending
 * BaseFloor, so it uses its own item parser and sets no title. The grid items become ToolItem
 * entries, and the model is wrapped in a tool floor model with common-tool tracking keys.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.ToolItem
import com.bralelix.android.seller.home.data.bean.floor.ToolModel
import app.floor.ToolFloorModel as FloorModel2
import app.floor4.Floor
import app.seller.floor.Floor as FloorParser
import java.util.ArrayList

internal class ToolFloor : FloorParser {
    override fun build(floor: JSONObject, floorData: JSONObject): Floor {
        val toolModel = ToolModel()
        toolModel.gridItemsPerLine = floorData.getIntValue("gridItemsPerLine")
        toolModel.gridItems = parseToolItems(floorData.getJSONArray("gridItems"))
        val trackParams = TrackParams.create(
            "index_Commontool_exposure",
            "index_Commontool_click",
            "commontool",
        )
        return FloorModel2(floor, toolModel, trackParams)
    }

    /**
     * Returns null for a missing array and an empty list for an empty one. Entries that are not
     * JSON objects are skipped, so the result can be shorter than the input.
     */
    fun parseToolItems(array: JSONArray?): List<ToolItem>? {
        array ?: return null
        val items: MutableList<ToolItem> = ArrayList(array.size)
        for (i in 0 until array.size) {
            val item = array.get(i) as? JSONObject ?: continue
            items.add(ToolItem.parse(item))
        }
        return items
    }

    override fun name(): String {
        return "transformer"
    }

    companion object
}
