package processor

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData

/**
 * Makes the row holders of one view type for the delegate adapters
 * (`delegateadapter.BaseDelegateAdapter`, `delegateadapter.ListDelegateAdapter`).
 */
abstract class BaseProcessorFactory {

    abstract fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData>
}
