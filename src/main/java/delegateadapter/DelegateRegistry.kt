/*
 * Both delegate adapters keep a registry each: delegates are added by view type, and each row
 * creation looks up its type's delegate and casts what that delegate builds to a TypeData holder.
 */
package delegateadapter

import android.util.SparseArray
import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import processor.BaseProcessorFactory

/**
 * The row factories of a delegate adapter by view type.
 */
internal class DelegateRegistry {
    private val delegates = SparseArray<BaseProcessorFactory>()

    fun add(viewType: Int, delegate: BaseProcessorFactory) {
        // A second delegate for the same view type replaces the first.
        delegates.put(viewType, delegate)
    }

    @Suppress("UNCHECKED_CAST")
    fun create(parent: ViewGroup, viewType: Int): BaseViewHolder<TypeData> {
        // An unregistered view type fails here instead of giving a null holder.
        val delegate = delegates.get(viewType)
            ?: throw IllegalStateException("no delegate for view type $viewType")
        return delegate.createProcessor(parent, viewType) as BaseViewHolder<TypeData>
    }
}
