/*
 * Each holder shows the floor's title and at most one row, the banner's link as both text and url;
 * a null banner or link gives no rows, and with no grid the grid stays hidden.
 */
package home.floor

import android.view.ViewGroup
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder

/** The new promotion floor: its title over its banner's link. */
class NewPromotionWidgetFactory : ViewHolderFactory<SectionViewHolder<NewPromotionWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<NewPromotionWidget> =
        SectionViewHolder(parent, { it.floorData.title }) {
            listOfNotNull(it.floorData.banner?.link?.let { link -> SectionViewHolder.Row(link, link) })
        }
}
