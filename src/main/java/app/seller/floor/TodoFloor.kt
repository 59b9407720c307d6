package app.seller.floor

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.TodoModel
import app.floor4.Floor
import floor.todo.TodoWidget

internal class TodoFloor : BaseFloor() {
    override fun buildModel(floor: JSONObject, floorData: JSONObject): Floor {
        val todoModel = TodoModel()
        todoModel.title = parseTitle(floorData)
        todoModel.gridItemsPerLine = floorData.getIntValue("gridItemsPerLine")
        // A missing gridItems array is passed on as null to parseDetailItems.
        todoModel.gridItems = parseDetailItems(floorData.getJSONArray("gridItems"))
        val trackConfig = TrackParams.create(
            "index_tododata_exposure",
            "index_tododata_click",
            "tododata",
        )
        return TodoWidget(floor, todoModel, trackConfig)
    }

    override fun name(): String {
        return "todo"
    }

    companion object
}
