/*
 * Extends AiTodoFloor.Listener with a callback that receives a widget's JSON object.
 */
package floor.widgets

import com.alibaba.fastjson.JSONObject
import com.bralelix.android.seller.home.floor.aitodo.AiTodoFloor

interface WidgetListener : AiTodoFloor.Listener {

    fun bindWidget(widget: JSONObject)

}
