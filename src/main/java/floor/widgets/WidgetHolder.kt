/*
 * Each grid cell is a DetailItemView as wide as its line; bind shows the item's title and
 * subtitle, and a tap opens the url of boundItem when it is a DetailItem with a non-empty url.
 */
package floor.widgets

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.homepage.AiTodoTracker
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.model.TypeData
import com.bralelix.android.seller.home.data.bean.floor.DetailItem
import com.bralelix.android.seller.home.widget.DetailItemView
import com.bralelix.service.nav.Nav

/** A cell of a floor's grid: a detail item's value over its name; a tap opens the item's url. */
class WidgetHolder(parent: ViewGroup) : BaseViewHolder<TypeData>(DetailItemView(parent.context)) {

    init {
        itemView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        itemView.setOnClickListener {
            val url = (boundItem as? DetailItem)?.url
            if (!url.isNullOrEmpty()) {
                Nav.from(it.context).navigate(url)
            }
            // The click is tracked even when there is no url to open; the params are null unless
            // the owning adapter is a WidgetAdapter.
            AiTodoTracker.trackClick((ownerAdapter as? WidgetAdapter)?.trackParams)
        }
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, data: TypeData?, position: Int) {
        // Data that is not a DetailItem shows a null value and name.
        val item = data as? DetailItem
        (itemView as DetailItemView).setValueAndName(item?.title, item?.subTitle)
    }
}
