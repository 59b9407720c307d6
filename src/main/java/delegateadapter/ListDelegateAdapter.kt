package delegateadapter

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreListAdapter
import com.alibaba.aliexpress.uikit.model.TypeData
import processor.BaseProcessorFactory

/**
 * A paged list of typed rows (submitted lists are diffed off the main thread), each made by the
 * delegate registered for its data type.
 */
open class ListDelegateAdapter : LoadMoreListAdapter<TypeData>() {
    private val registry = DelegateRegistry()

    open fun addDelegate(viewType: Int, delegate: BaseProcessorFactory) {
        registry.add(viewType, delegate)
    }

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TypeData> =
        registry.create(parent, viewType)
}
