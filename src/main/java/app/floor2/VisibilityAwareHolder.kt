package app.floor2

import android.graphics.Rect
import android.view.View
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import app.view.ScreenBounds
import app.view.isVisibleInRect
import com.alibaba.global.floorcontainer.support.d_2

/**
 * 基础ViewHolder，监听曝光事件，做好生命周期管理
 */
abstract class VisibilityAwareHolder<T : UltronFloorViewModel>(itemView: View) :
    d_2.b_2<T>(itemView, true) {
    @kotlin.jvm.JvmField
    var viewModel: T? = null
    override fun j() {
        super.j()
        // 等布局完成后再判断是否在屏幕内可见
        itemView.post {
            if (itemView.isVisibleInRect(ScreenBounds.screenRect)) {
                onVisible()
            }
        }
    }

    override fun k() {
        super.k()
        // onHidden only fires if the view is still shown when this runs.
        if (itemView.isShown) {
            onHidden()
        }
    }

    override fun l(appeared: Boolean, rect: Rect?) {
        super.l(appeared, rect)
        if (appeared) {
            // An empty rect after appearing counts as hidden, so a zero-area view never gets
            // onVisible; a null rect counts as visible.
            if (rect != null && rect.isEmpty) {
                onHidden()
            } else {
                onVisible()
            }
        } else {
            onHidden()
        }
    }

    public override fun o(viewModel: Floor?, position: Int, payload: List<Any>?) {
        super.o(viewModel, position, payload)
        // Any other model type leaves viewModel null instead of failing; the cast to T is
        // unchecked.
        this.viewModel = if (viewModel is UltronFloorViewModel) viewModel as T else null
    }

    override fun r(viewModel: T) {
        onBind(viewModel)
    }

    /** Binds the floor (null when the row is bound without one). */
    open fun onBind(floorViewModel: T?) {}

    fun getViewModel(): T? {
        return viewModel
    }

    open fun onHidden() {}
    open fun onVisible() {}
}
