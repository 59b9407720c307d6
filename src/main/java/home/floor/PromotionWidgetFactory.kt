/*
 * Holders made here get the floor's title and rows only; with no grid given, their grid stays
 * hidden.
 */
package home.floor

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder
import floor.widgets.WidgetListener

/** The promotion floor: its title, the tip with its action, and each metric's figures. */
class PromotionWidgetFactory(
    private val viewPool: RecyclerView.RecycledViewPool,
    private val listener: WidgetListener,
) : ViewHolderFactory<SectionViewHolder<PromotionWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<PromotionWidget> =
        SectionViewHolder(parent, { it.floorData.title }) {
            // Joins the tip's non-null title, value and action title with spaces, e.g. "Sales",
            // "12" and no action title give "Sales 12"; the row opens actionUrl.
            val tip = it.floorData.tips?.let { t ->
                SectionViewHolder.Row(listOfNotNull(t.title, t.value, t.actionTitle).joinToString(" "), t.actionUrl)
            }
            // The tip comes first if present, then for each metric its title row, when it has one,
            // followed by a row for each grid item.
            listOfNotNull(tip) + it.floorData.metricses.orEmpty().flatMap { m ->
                listOfNotNull(m.title?.let { title -> SectionViewHolder.Row(title) }) +
                    SectionViewHolder.detailRows(m.gridItems)
            }
        }
}
