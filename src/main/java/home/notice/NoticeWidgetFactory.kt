package home.notice

import android.view.ViewGroup
import com.alibaba.global.floorcontainer.support.ViewHolderFactory
import floor.widgets.SectionViewHolder

/** The notice floor: the notice's title over its message, which opens the notice. */
class NoticeWidgetFactory : ViewHolderFactory<SectionViewHolder<NoticeWidget>> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder<NoticeWidget> =
        SectionViewHolder(parent, { it.notice.title }) {
            listOfNotNull(it.notice.message?.let { message -> SectionViewHolder.Row(message, it.notice.url) })
        }
}
