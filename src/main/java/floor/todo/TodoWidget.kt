package floor.todo

import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bralelix.android.seller.home.data.bean.TrackParams
import com.bralelix.android.seller.home.data.bean.floor.TodoModel
import floor.widgets.WidgetModel

class TodoWidget(widget: JSONObject, floorData: TodoModel, trackParams: TrackParams?) :
    WidgetModel(widget, trackParams) {

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

    private val floorData: TodoModel = floorData

    public fun getFloorData(): TodoModel {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "-286863280")) {
                return it.`surgeon$dispatch`("-286863280", arrayOf(this)) as TodoModel
            }
        }
        return floorData
    }

    /**
     * Computed on every read instead of stored, so a hook can change the name at any time.
     */
    override val floorName: String get() {
        surgeonFlag?.let {
            if (InstrumentAPI.support(it, "1435987907")) {
                return it.`surgeon$dispatch`("1435987907", arrayOf(this)) as String
            }
        }
        return "todo"
    }

}
