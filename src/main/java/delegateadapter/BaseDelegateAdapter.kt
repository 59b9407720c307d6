package delegateadapter

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter
import com.alibaba.aliexpress.uikit.model.TypeData
import processor.BaseProcessorFactory

/**
 * A list of typed rows, each made by the delegate registered for its data type.
 */
open class BaseDelegateAdapter @JvmOverloads constructor(items: List<TypeData>? = null) :
    LoadMoreAdapter<TypeData>(ArrayList(items ?: emptyList())) {
    private val registry = DelegateRegistry()

    open fun addDelegate(viewType: Int, delegate: BaseProcessorFactory) {
        registry.add(viewType, delegate)
    }

    fun getItems(): MutableList<TypeData>? = list

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TypeData> =
        registry.create(parent, viewType)
}
