package com.alibaba.global.floorcontainer.support

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import app.floor4.Floor
import com.alibaba.global.floorcontainer.widget.BaseFloorDelegate

/**
 * The floor container's registry of native floors: each kind of floor, named by its type and
 * name or by its class, gets a view type and the maker of its holders. Attached to a
 * [com.alibaba.global.floorcontainer.widget.FloorContainerView], it makes and binds the rows of
 * those floors; [viewTypeOf], [newHolder] and [bindHolder] are the same steps for a caller that
 * lays the holders out itself.
 */
class NativeFloorDelegate : BaseFloorDelegate<NativeFloorDelegate.NativeViewHolder<*>>() {
    private var nextViewType = 1
    private val typesByKey = mutableMapOf<String, Int>()
    private val typesByClass = mutableMapOf<Class<*>, Int>()
    private val makers = mutableMapOf<Int, NativeHolderFactory<out NativeViewHolder<*>?>>()

    /** Floors whose type and name are these get holders from the maker. */
    fun register(floorType: String, floorName: String, maker: NativeHolderFactory<out NativeViewHolder<*>?>) {
        val viewType = nextViewType++
        typesByKey["$floorType:$floorName"] = viewType
        makers[viewType] = maker
    }

    /** Floors of this class get holders from the maker. */
    fun register(floorClass: Class<*>, maker: NativeHolderFactory<out NativeViewHolder<*>?>) {
        val viewType = nextViewType++
        typesByClass[floorClass] = viewType
        makers[viewType] = maker
    }

    /** The view type of the floor, or null when no maker is registered for it. */
    fun viewTypeOf(floor: Floor): Int? =
        typesByClass[floor.javaClass] ?: typesByKey["${floor.floorType}:${floor.floorName}"]

    /** A new holder of the view type. */
    fun newHolder(parent: ViewGroup, viewType: Int): NativeViewHolder<*> =
        makers[viewType]?.createViewHolder(parent) ?: throw IllegalArgumentException("No holder for view type $viewType")

    /** Binds the floor to the holder at the position. */
    fun bindHolder(holder: NativeViewHolder<*>, floor: Floor?, position: Int, payloads: List<Any>?) {
        holder.bind(floor, position, payloads)
    }

    override fun getItemType(viewModel: Floor): Int? = viewTypeOf(viewModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeViewHolder<*> = newHolder(parent, viewType)

    /**
     * A native floor's holder: told when its view is attached ([onViewAttached]) and detached
     * ([onViewDetached]), when it appears or disappears ([onAppearanceChanged]), and bound with its
     * floor and position ([onBindFloor], then [onBindModel]).
     */
    abstract class NativeViewHolder<T>(itemView: View, requireVisibleRect: Boolean) :
        BaseFloorDelegate.BaseViewHolder(itemView, requireVisibleRect) {

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    onViewAttached()
                    onAppearanceChanged(true, null)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    onAppearanceChanged(false, null)
                    onViewDetached()
                }
            })
        }

        open fun onViewAttached() {}

        open fun onViewDetached() {}

        open fun onAppearanceChanged(appeared: Boolean, rect: Rect?) {}

        open fun onBindFloor(viewModel: Floor?, position: Int, payload: List<Any>?) {}

        open fun onBindModel(viewModel: T) {}

        open fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) {
            onBindFloor(viewModel, position, payloads)
            @Suppress("UNCHECKED_CAST")
            onBindModel(viewModel as T)
        }

        override fun bind(viewModel: Floor?) {
            bind(viewModel, bindingAdapterPosition, null)
        }
    }
}
