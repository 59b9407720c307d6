/*
 * Contract for a named floor that builds a widget from JSON, possibly null.
 */
package app.seller.floor

import com.alibaba.fastjson.JSONObject
import app.floor4.Floor as FloorWidget

interface Floor {
    fun name(): String
    fun build(floor: JSONObject, floorData: JSONObject): FloorWidget?
}
