package floor.widgets

import android.view.View
import app.homepage.AiTodoTracker
import com.alibaba.global.floorcontainer.support.FloorAdapter

abstract class WidgetViewHolder<T : WidgetModel> @JvmOverloads constructor(itemView: View, requireVisibleRect: Boolean = false) :
        FloorAdapter.FloorViewHolder<T>(itemView, requireVisibleRect) {

    @JvmField var viewModel: T? = null

    override fun onBind(model: T?) {
        viewModel = model
        model ?: return
        track(model)
    }

    open fun track(model: T) {
        AiTodoTracker.trackExposure(
                model.trackParams,
                null,
                getTrackSpm(model),
                getTrackScm(model),
                buildTrackMap(model)
        )
    }

    open fun buildTrackMap(model: T): Map<String, String>? = null

    open fun getTrackSpm(model: T): String? = null

    open fun getTrackScm(model: T): String? = null

}
