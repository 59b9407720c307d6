/*
 * Turns a JSON object's "widgets" array into a list of Floor items, using a builder chosen by each
 * widget's "name". The constructor registers eight builders keyed by their own name(). apply
 * starts a fresh list and lets parseWidgets fill it. Each widget's builder gets both the widget
 * object and its "data" object. Widgets with no name, no data, no matching builder, or a null
 * build result are skipped, so output keeps input order minus the skipped entries.
 */
package app.widget.parser

import com.alibaba.fastjson.JSONObject
import app.seller.floor.AiTodoFloor
import app.seller.floor.BannerFloor
import app.seller.floor.Floor as FloorParser
import app.seller.floor.NoticeFloor
import app.seller.floor.OrderFloor
import app.seller.floor.PromotionFloor
import app.seller.floor.StoreFloor
import app.seller.floor.TodoFloor
import app.seller.floor.ToolFloor
import io.reactivex.functions.Function as Mapper
import app.floor4.Floor

class WidgetListParser : Mapper<JSONObject, List<Floor>> {

    @JvmField
    val parsers: HashMap<String, FloorParser> = HashMap()

    init {
        registerParser(BannerFloor())
        registerParser(NoticeFloor())
        registerParser(AiTodoFloor())
        registerParser(ToolFloor())
        registerParser(TodoFloor())
        registerParser(OrderFloor())
        registerParser(StoreFloor())
        registerParser(PromotionFloor())
    }

    override fun apply(value: JSONObject): List<Floor> {
        val floors = mutableListOf<Floor>()
        parseWidgets(value, floors)
        return floors
    }

    fun parseWidgets(data: JSONObject, floors: MutableList<Floor>) {
        // With no "widgets" array the list is left untouched, so apply returns an empty list.
        val widgets = data.getJSONArray("widgets") ?: return
        for (i in 0 until widgets.size) {
            val floor = widgets.getJSONObject(i)
            val name = floor?.getString("name")
            val floorData = floor?.getJSONObject("data")
            if (name != null && floorData != null) {
                val floorBuilder = parsers[name]
                val floorItem = floorBuilder?.build(floor, floorData)
                if (floorItem != null) {
                    floors.add(floorItem)
                }
            }
        }
    }

    fun registerParser(floorParser: FloorParser) {
        // Registering a second builder with the same name replaces the first, since the map holds
        // one builder per key.
        parsers[floorParser.name()] = floorParser
    }
}
