/*
 * A base row holder that turns attach, detach and appearance events into onVisible and onHidden
 * calls, and keeps the bound floor in viewModel. The same event may reach a subclass more than
 * once, because attaching and appearance changes both report visibility.
 */
package app.floor2

import android.graphics.Rect
import android.view.View
import app.floor3.UltronFloorViewModel
import app.floor4.Floor
import app.view.ScreenBounds
import app.view.isVisibleInRect
import com.alibaba.global.floorcontainer.support.NativeFloorDelegate

/**
 * 基础ViewHolder，监听曝光事件，做好生命周期管理
 */
abstract class VisibilityAwareHolder<T : UltronFloorViewModel>(itemView: View) :
    NativeFloorDelegate.NativeViewHolder<T>(itemView, true) {
    @kotlin.jvm.JvmField
    var viewModel: T? = null
    override fun onViewAttached() {
        super.onViewAttached()
        // 等布局完成后再判断是否在屏幕内可见
        itemView.post {
            if (itemView.isVisibleInRect(ScreenBounds.screenRect)) {
                onVisible()
            }
        }
    }

    override fun onViewDetached() {
        super.onViewDetached()
        // Hidden is only reported for a view that was showing when it detached.
        if (itemView.isShown) {
            onHidden()
        }
    }

    override fun onAppearanceChanged(appeared: Boolean, rect: Rect?) {
        super.onAppearanceChanged(appeared, rect)
        if (appeared) {
            // An appearance with an empty visible rectangle counts as hidden.
            if (rect != null && rect.isEmpty) {
                onHidden()
            } else {
                onVisible()
            }
        } else {
            onHidden()
        }
    }

    public override fun onBindFloor(viewModel: Floor?, position: Int, payload: List<Any>?) {
        super.onBindFloor(viewModel, position, payload)
        // A floor that is not an UltronFloorViewModel clears viewModel to null; the cast to T is
        // unchecked.
        this.viewModel = if (viewModel is UltronFloorViewModel) viewModel as T else null
    }

    /**
     * Model binding is routed to onBind so subclasses override a single method.
     */
    override fun onBindModel(viewModel: T) {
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
