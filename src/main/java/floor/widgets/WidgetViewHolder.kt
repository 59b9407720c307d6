package floor.widgets

import android.view.View
import app.homepage.AiTodoTracker
import com.alibaba.global.floorcontainer.support.FloorAdapter

abstract class WidgetViewHolder<T : WidgetModel> @JvmOverloads constructor(itemView: View, requireVisibleRect: Boolean = false) :
        FloorAdapter.FloorViewHolder<T>(itemView, requireVisibleRect) {

    @JvmField var viewModel: T? = null

    /** The page's widget listener, for holders that hand the seller's actions on. */
    @JvmField var listener: WidgetListener? = null

    constructor(itemView: View, listener: WidgetListener) : this(itemView, false) {
        this.listener = listener
    }

    /**
     * Binds the title, then shows the content unless the widget's data failed to load, and binds
     * it; viewModelChanged tells whether another model was bound before.
     */
    override fun onBind(model: T?) {
        val changed = model !== viewModel
        viewModel = model
        model ?: return
        onBindTitle(model)
        val visible = !model.isFailed()
        onVisibilityChange(model, visible)
        if (visible) {
            onBind(model, changed)
        }
        track(model)
    }

    open fun onBindTitle(viewModel: T) {}

    open fun onVisibilityChange(viewModel: T, visible: Boolean) {}

    open fun onBind(viewModel: T, viewModelChanged: Boolean) {}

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
