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
 * those floors; [c], [d] and [a] are the same steps for a caller that lays the holders out itself.
 */
class d_2 : BaseFloorDelegate<d_2.b_2<*>>() {
    private var nextViewType = 1
    private val typesByKey = mutableMapOf<String, Int>()
    private val typesByClass = mutableMapOf<Class<*>, Int>()
    private val makers = mutableMapOf<Int, NativeHolderFactory<out b_2<*>?>>()

    /** Floors whose type and name are these get holders from the maker. */
    fun register(floorType: String, floorName: String, maker: NativeHolderFactory<out b_2<*>?>) {
        val viewType = nextViewType++
        typesByKey["$floorType:$floorName"] = viewType
        makers[viewType] = maker
    }

    /** Floors of this class get holders from the maker. */
    fun register(floorClass: Class<*>, maker: NativeHolderFactory<out b_2<*>?>) {
        val viewType = nextViewType++
        typesByClass[floorClass] = viewType
        makers[viewType] = maker
    }

    /** The view type of the floor, or null when no maker is registered for it. */
    fun c(floor: Floor): Int? =
        typesByClass[floor.javaClass] ?: typesByKey["${floor.floorType}:${floor.floorName}"]

    /** A new holder of the view type. */
    fun d(parent: ViewGroup, viewType: Int): b_2<*> =
        makers[viewType]?.createViewHolder(parent) ?: throw IllegalArgumentException("No holder for view type $viewType")

    /** Binds the floor to the holder at the position. */
    fun a(holder: b_2<*>, floor: Floor?, position: Int, payloads: List<Any>?) {
        holder.bind(floor, position, payloads)
    }

    override fun getItemType(viewModel: Floor): Int? = c(viewModel)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): b_2<*> = d(parent, viewType)

    /**
     * A native floor's holder: told when its view is attached ([j]) and detached ([k]), when it
     * appears or disappears ([l]), and bound with its floor and position ([o], then [r]).
     */
    abstract class b_2<T>(itemView: View, requireVisibleRect: Boolean) :
        BaseFloorDelegate.BaseViewHolder(itemView, requireVisibleRect) {

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    j()
                    l(true, null)
                }

                override fun onViewDetachedFromWindow(v: View) {
                    l(false, null)
                    k()
                }
            })
        }

        open fun j() {}

        open fun k() {}

        open fun l(appeared: Boolean, rect: Rect?) {}

        open fun o(viewModel: Floor?, position: Int, payload: List<Any>?) {}

        open fun r(viewModel: T) {}

        open fun bind(viewModel: Floor?, position: Int, payloads: List<Any>?) {
            o(viewModel, position, payloads)
            @Suppress("UNCHECKED_CAST")
            r(viewModel as T)
        }

        override fun bind(viewModel: Floor?) {
            bind(viewModel, bindingAdapterPosition, null)
        }
    }
}
