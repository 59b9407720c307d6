package app.home.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder
import floor.widgets.WidgetListener

/** The order floor: its title over the grid of order counts, each opening its order list. */
class OrderWidgetFactory(
    private val viewPool: RecyclerView.RecycledViewPool,
    private val listener: WidgetListener,
) : ViewHolderFactory<SectionViewHolder<OrderWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<OrderWidget> =
        SectionViewHolder(parent, { it.floorData.title },
            SectionViewHolder.Grid(viewPool) { it.floorData.gridItemsPerLine to it.floorData.gridItems }) { emptyList() }
}
