/*
 * Maps floor view models to integer view types and builds view holders from factories registered
 * per type. Each registration takes a fresh number from a counter and files it under a floor key
 * string or a Floor subclass, and also under the number itself. getItemType resolves a model to a
 * number, and onCreateViewHolder resolves that number back to its factory and ties the new holder
 * to the adapter's lifecycle owner. Holders bind through a wrapper that times onBind and sends any
 * exception to onBindError.
 */
package com.alibaba.global.floorcontainer.support

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.floor4.Floor
import com.alibaba.global.floorcontainer.widget.BaseFloorDelegate
import com.alibaba.global.floorcontainer.widget.FloorContainerView

/**
 * 一个 view type 对应一个 factory
 */
class FloorAdapter : BaseFloorDelegate<FloorAdapter.FloorViewHolder<*>>() {
    /**
     * create attaches the new adapter to the container at once; an adapter from createDefault is
     * not attached to any container.
     */
    companion object Factory {
        @JvmStatic
        fun create(floorContainerView: FloorContainerView): FloorAdapter {
            return FloorAdapter().also {
                floorContainerView.attachDelegate(it)
            }
        }

        @JvmStatic
        fun createDefault(): FloorAdapter {
            return FloorAdapter()
        }
    }

    data class ViewTypeHolder(val viewType: Int, val creator: ViewHolderFactory<*>)

    /**
     * Starts at 1 and grows on every registration, including one that replaces an older one, so a
     * view type number is never handed out twice.
     */
    private var nextViewType = 1
    private val viewTypesByName = mutableMapOf<String, ViewTypeHolder>()
    private val viewTypesByClass = mutableMapOf<Class<out Floor>, ViewTypeHolder>()
    private val viewTypesById = mutableMapOf<Int, ViewTypeHolder>()

    override fun getItemType(viewModel: Floor): Int? {
        val id = viewModel.floorKey
        // A match on floorKey wins over a class match, so a model registered both ways gets the
        // key's type; with neither match the result is null.
        val vt = viewTypesByName[id] ?: viewTypesByClass[viewModel.javaClass]
        return vt?.viewType?.also {
            "itemType $it  vm name ${viewModel.floorName}"
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FloorViewHolder<out Floor> {
        val time = System.currentTimeMillis()
        // Replaced registrations are removed from viewTypesById, so a type number that has been
        // replaced also ends up here.
        val creator = viewTypesById[viewType]?.creator
            ?: throw RuntimeException("Can't find creator for viewType: $viewType")

        @Suppress("UNCHECKED_CAST")
        val vh = (creator as ViewHolderFactory<FloorViewHolder<*>>).createViewHolder(parent)?.apply {
            // Only when the adapter has a lifecycle owner does the holder become its observer; the
            // owner is copied to the holder either way, possibly as null.
            this@FloorAdapter.lifecycleOwner?.lifecycle?.addObserver(this)
            lifecycleOwner = this@FloorAdapter.lifecycleOwner
        } ?: throw RuntimeException("Can't find creator for viewType: $viewType")
        val cost = System.currentTimeMillis() - time
        "createView type $viewType $cost "
        return vh
    }

    fun registerCreator(clazz: Class<out Floor>, creator: ViewHolderFactory<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        // Putting a class again replaces its holder and retires the old number, so only the latest
        // factory for a class stays reachable.
        val old = viewTypesByClass.put(clazz, viewTypeHolder)
        if (old != null) {
            viewTypesById.remove(old.viewType)
        }
        viewTypesById[viewTypeHolder.viewType] = viewTypeHolder
    }

    fun registerCreatorById(viewTypeId: String, creator: ViewHolderFactory<*>) {
        val viewTypeHolder = ViewTypeHolder(nextViewType++, creator)
        val old = viewTypesByName.put(viewTypeId, viewTypeHolder)
        if (old != null) {
            viewTypesById.remove(old.viewType)
        }
        viewTypesById[viewTypeHolder.viewType] = viewTypeHolder
    }

    fun registerCreatorByInfo(type: String, name: String, version: String, creator: ViewHolderFactory<*>) {
        registerCreatorById(Floor.buildKey(type, name, version), creator)
    }

    abstract class FloorViewHolder<T : Floor> : BaseFloorDelegate.BaseViewHolder, LifecycleObserver {
        @JvmOverloads
        constructor(itemView: View, requireVisibleRect: Boolean = false) : super(itemView, requireVisibleRect)

        @Suppress("UNCHECKED_CAST")
        override fun bind(viewModel: Floor?) {
            // Any Throwable from onBind is caught and passed to onBindError instead of leaving
            // bind.
            runCatching {
                val time = System.currentTimeMillis()
                onBind(viewModel as? T)
                val cost = System.currentTimeMillis() - time
                Log.d("FloorPerformance", "bind time type vm ${viewModel?.floorName} time $cost")
            }.onFailure {
                onBindError(it)
            }
        }

        abstract fun onBind(viewModel: T?)

        /**
         * The default only logs the error; subclasses override it to show a fallback.
         */
        open fun onBindError(error: Throwable?) {
            Log.e("ViewHolderFactory", "bind error $error")
        }

        var lifecycleOwner: LifecycleOwner? = null
    }

}
