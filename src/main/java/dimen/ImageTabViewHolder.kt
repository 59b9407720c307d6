/*
 * Binds one image tab: loads its image at 48dp height with the width following the bitmap's aspect
 * ratio, and sets the title text, weight and color from the selection state. It gives wider outer
 * margins at the row's ends and shows the indicator only under the selected tab, unless the style
 * draws a rectangle. All view work goes through one DataViewBinder over the item view.
 */
package dimen

import android.view.View
import com.bralelix.seller.android.notice.ui.tab.tab2.UITabLayout
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabStyle
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabTitle
import app.resids.ColorRes2
import app.resids.NoticeResIds

class ImageTabViewHolder : UITabLayout.TabViewHolder {

    private val tabView: View
    private val binder: DataViewBinder

    constructor(itemView: View) : super(itemView) {
        tabView = itemView
        binder = DataViewBinder(itemView)
    }

    override fun bind(tabBean: UITabTitle, pos: Int, isStartPos: Boolean, isEndPos: Boolean, style: UITabStyle) {
        binder.loadImageDp(NoticeResIds.tabIcon, tabBean.getImage(), 48)
        binder.setText(NoticeResIds.tabTitle, tabBean.getTextTitle())
        binder.setBold(NoticeResIds.tabTitle, tabBean.isSelected)
        binder.setTextColor(NoticeResIds.tabTitle, style.getTitleTextColor(tabBean.isSelected), ColorRes2.COLOR_ACTIVE)

        // isStartPos is tested first, so a lone tab gets 16dp before and 6dp after.
        if (isStartPos) binder.setHorizontalMargin(16, 6)
        else if (isEndPos) binder.setHorizontalMargin(6, 16)
        else binder.setHorizontalMargin(6, 6)

        if (style.isIndicatorRect) {
            binder.setShown(NoticeResIds.indicator, false)
        } else binder.setShown(NoticeResIds.indicator, tabBean.isSelected)
    }
}
