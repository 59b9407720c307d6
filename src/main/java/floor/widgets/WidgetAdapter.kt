/*
 * A load-more adapter for TypeData items. It creates a WidgetHolder for view type 0 and throws
 * IllegalArgumentException for any other type. trackParams is a settable field that this class
 * never reads.
 */
package floor.widgets

import android.view.ViewGroup
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.android.seller.home.data.bean.TrackParams

open class WidgetAdapter : LoadMoreAdapter<TypeData>() {

    var trackParams: TrackParams? = null

    override fun createDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<TypeData> {
        return when (viewType) {
            0 -> {
                WidgetHolder(parent)
            }

            else -> throw IllegalArgumentException("Invalid view type: $viewType")
        }
    }
}
