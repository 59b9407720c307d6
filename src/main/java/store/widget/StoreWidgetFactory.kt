/*
 * Builds the store floor's view holders. Each one is a section that reads the widget's store model
 * for its title, for a grid of its items at the model's count per line, and for at most one text
 * row built from the summary.
 */
package store.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder
import floor.widgets.WidgetListener

/** The store floor: its title, the summary line and the grid of the store's figures. */
class StoreWidgetFactory(
    private val viewPool: RecyclerView.RecycledViewPool,
    private val listener: WidgetListener,
) : ViewHolderFactory<SectionViewHolder<StoreWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<StoreWidget> =
        SectionViewHolder(parent, { it.storeModel.title },
            SectionViewHolder.Grid(viewPool) { it.storeModel.gridItemsPerLine to it.storeModel.gridItems }) {
            // Joins the summary's non-null titles and subtitles with spaces. For example, left
            // title Orders and right title 12 give the row "Orders 12". A missing summary adds no
            // row.
            val summary = it.storeModel.summary?.let { s ->
                listOfNotNull(s.leftTitle, s.leftSubTitle, s.rightTitle, s.rightSubTitle).joinToString(" ")
            }
            listOfNotNull(summary?.let { text -> SectionViewHolder.Row(text) })
        }
}
