/*
 * Binds one tab that is either text or an icon, through a DataViewBinder over the item view. Text
 * tabs get title, color, weight, an optional default icon and an unread badge, while icon tabs
 * hide the title and load a 16dp-high image. The style then picks either a rounded, bordered chip
 * with fixed heights and no indicator, or a plain title with an indicator under the selected tab.
 * Last, the indicator is sized to 20×4dp and given its drawable for either style.
 */
package dimen

import android.text.TextUtils
import android.view.View
import com.bralelix.seller.android.notice.ui.tab.tab2.UITabLayout
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabStyle
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabTitle
import com.bralelix.service.utils.AndroidUtil
import app.resids.ColorRes2
import app.resids.DimenRes2
import app.resids.DrawableRes2
import app.resids.NoticeResIds

class TextTabViewHolder (private val tabView: View) : UITabLayout.TabViewHolder(tabView) {

    private val binder = DataViewBinder(itemView)

    override fun bind(tabBean: UITabTitle, pos: Int, isStartPos: Boolean, isEndPos: Boolean, style: UITabStyle) {
        // Marks this holder as not recyclable each time it binds.
        setIsRecyclable(false)

        // Ends get 12dp on the outer side and 6dp inside. isStartPos is tested first, so a lone
        // tab gets 12dp start and 6dp end.
        if (isStartPos) binder.setHorizontalMargin(12, 6)
        else if (isEndPos) binder.setHorizontalMargin(6, 12)
        else binder.setHorizontalMargin(6, 6)

        if (tabBean.isTextType()) {
            val title = tabBean.getTextTitle()
            val isSelected = tabBean.isSelected

            binder.setTextColor(NoticeResIds.tabTitle, style.getTitleTextColor(isSelected), ColorRes2.COLOR_ACTIVE)
            binder.setText(NoticeResIds.tabTitle, title)
            binder.setBold(NoticeResIds.tabTitle, tabBean.isSelected)
            binder.setVisible(NoticeResIds.tabTitle, true)
            binder.setVisible(NoticeResIds.tabIcon, false)
            binder.setVisible(NoticeResIds.defaultIcon, tabBean.showDefaultIcon)

            // An empty, null, zero or negative count hides the badge, 1 to 99 are shown as given,
            // and anything above 99 shows "99+", so "150" becomes "99+". A non-numeric value such
            // as "abc" makes toInt throw. The catch swallows it, and the badge keeps whatever
            // visibility it had from an earlier bind.
            try {
                val count: String? = tabBean.unReadCount
                if (!TextUtils.isEmpty(count)) {
                    val countNum: Int = count!!.toInt()
                    if (countNum > 0) {
                        binder.setVisible(NoticeResIds.unreadCount, true)
                        if (countNum > 99) {
                            binder.setText(NoticeResIds.unreadCount, "99+")
                        } else {
                            binder.setText(NoticeResIds.unreadCount, tabBean.unReadCount)
                        }
                    } else {
                        binder.setVisible(NoticeResIds.unreadCount, false)
                    }
                } else {
                    binder.setVisible(NoticeResIds.unreadCount, false)
                }
            } catch (throwable: Throwable) {
            }
        } else {
            // Icon tabs hide the title and default icon, but the unread badge is not touched, so
            // it keeps its previous state.
            val image = tabBean.getIcon()
            binder.setVisible(NoticeResIds.tabIcon, true)
            binder.setVisible(NoticeResIds.defaultIcon, false)
            binder.setVisible(NoticeResIds.tabTitle, false)
            binder.loadImageDp(NoticeResIds.tabIcon, image, 16)
        }

        if (style.isIndicatorRect) {
            // Both style branches use the same text size resource, so the style changes only the
            // background, heights and indicator.
            binder.setTextSizeRes(
                NoticeResIds.tabTitle,
                DimenRes2.DIMEN_MARGIN_MEDIUM
            )
            val fillColor = style.getBorderColor(tabBean.isSelected)
            val textColor = if (tabBean.isSelected) ColorRes2.COLOR_ACTIVE else ColorRes2.COLOR_INACTIVE
            val backgroundColor = style.getBgColor(tabBean.isSelected)

            val strokeColor = ColorRes2.COLOR_INACTIVE
            // The border color string and the active or inactive resource feed the stroke, and the
            // background color string and the inactive resource feed the fill. The corner radius
            // and the selection's border width are in dp unless negative, in which case the small
            // and large dimension resources are used.
            binder.setRoundedBackground(
                NoticeResIds.tabBackground,
                style.tabCornerRadius,
                DimenRes2.DIMEN_MARGIN_SMALL,
                fillColor,
                textColor,
                style.getBorderWidth(tabBean.isSelected),
                DimenRes2.DIMEN_MARGIN_LARGE,
                backgroundColor,
                strokeColor
            )
            binder.setHorizontalPadding(NoticeResIds.tabBackground, 8)
            //修改了 Item 的高度
            binder.findView(NoticeResIds.tabBackground)?.let {
                // The chip is fixed at 32dp and the bottom-line container at 40dp. The other
                // branch never resets these heights.
                it.layoutParams.height = AndroidUtil.dpToPx(tabView.context, 32f)
            }
            binder.findView(NoticeResIds.tabBottomLine)?.let {
                it.layoutParams.height = AndroidUtil.dpToPx(tabView.context, 40f)
            }
            binder.setShown(NoticeResIds.indicator, false)
        } else {
            binder.setTextSizeRes(
                NoticeResIds.tabTitle,
                DimenRes2.DIMEN_MARGIN_MEDIUM
            )
            binder.setShown(NoticeResIds.indicator, tabBean.isSelected)
        }

        // Runs for both styles. If the indicator view is absent, findViewById returns null and the
        // exception from reading its layout params is caught, as is a missing drawable resource.
        try {
            val indicator = itemView.findViewById<View>(NoticeResIds.indicator)
            val layoutParams = indicator.layoutParams
            layoutParams.width = AndroidUtil.dpToPx(tabView.context, 20f)
            layoutParams.height = AndroidUtil.dpToPx(tabView.context, 4f)
            indicator.background = tabView.context.resources.getDrawable(DrawableRes2.DRAWABLE_ICON)
        } catch (throwable: Throwable) {
        }
    }
}
