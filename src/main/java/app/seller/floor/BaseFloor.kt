/*
 * Base for floors that honour a permission flag. The final build method sends an explicitly denied
 * floor to a NoPermissionFloor placeholder and every other floor to the subclass's buildModel. The
 * shared helpers parse the title, the "more" action and arrays of detail items, and subclasses can
 * override them.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.floor.DetailItem
import com.bralelix.android.seller.home.data.bean.floor.FloorModel
import com.bralelix.android.seller.home.data.bean.floor.MoreAction
import app.home.floor.NoPermissionFloor
import app.floor4.Floor as FloorWidget

abstract class BaseFloor : Floor {
    abstract fun buildModel(floor: JSONObject, floorData: JSONObject): FloorWidget?

    final override fun build(floor: JSONObject, floorData: JSONObject): FloorWidget? {
        // getBoolean yields null when the key is absent, so only an explicit false leads to the
        // placeholder, while true or a missing flag leads to buildModel.
        val hasPermission = floorData.getBoolean("hasPermission")
        if (hasPermission != null && !hasPermission) {
            return buildNoPermission(name(), floor, floorData)
        } else {
            return buildModel(floor, floorData)
        }
    }

    /**
     * The placeholder is given the floor's name() along with its title and the "noPermissionTip"
     * text.
     */
    open fun buildNoPermission(name: String,floor: JSONObject, floorData: JSONObject): NoPermissionFloor{
        val model = FloorModel().apply {
            hasPermission = false
            title = parseTitle(floorData)
            noPermissionTip = floorData.getString("noPermissionTip")
        }
        return NoPermissionFloor(name, floor, model)
    }

    /**
     * A null array gives null and an empty array gives an empty list. Elements that are not JSON
     * objects are skipped.
     */
    open fun parseDetailItems(jsonArray: JSONArray?): List<DetailItem>? {
        if (jsonArray == null) {
            return null
        }
        val list = ArrayList<DetailItem>(jsonArray.size)
        jsonArray.forEach {
            if (it is JSONObject) {
                list.add(DetailItem.parse(it))
            }
        }
        return list
    }

    open fun parseTitle(floorData: JSONObject): String? {
        return floorData.getString("title")
    }

    open fun parseMoreAction(floorData: JSONObject): MoreAction? {
        // A missing "more" object gives a null action.
        val jsonObject = floorData.getJSONObject("more") ?: return null
        return MoreAction.parse(jsonObject)
    }
}
