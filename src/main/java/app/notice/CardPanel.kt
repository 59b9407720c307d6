/*
 * Shows a row of notice category cards, one inflated item view per category of the bound
 * NoticeCategoryList. bindModel stores the list and calls renderCards. renderCards reuses the
 * existing children when their count matches and rebuilds them otherwise, then calls bindCard for
 * each child. bindCard sets the child's width, colors, indicator, icon and badge, and makes the
 * panel its click listener. The panel starts GONE, appears on the first non-null list and hides
 * again on null. A click maps the child's position back to its category for tracking and
 * navigation.
 */
package app.notice

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.ImageViewUtil
import app.res.DimenRes2
import app.res.ResourceIds
import app.res.ResourceIdsPrimary
import chat.settings.ImTrackerKt.trackNoticeCategoryClick
import chat.settings.ImTrackerKt.trackNoticeCategoryExposure
import com.alibaba.aliexpress.uikit.widget.BadgeTextView
import com.bralelix.android.seller.message.msg.view.viewwraper.MessageUrlImageView
import com.bralelix.service.nav.Nav
import seller.unread.UnreadManager

class CardPanel(context: Context): LinearLayout(context), ModelBindable, View.OnClickListener {

    /**
     * 88 dp in pixels, rounded to the nearest pixel by adding 0.5 before truncating; at density 3
     * this gives 264.
     */
    private val cardWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 88f, context.resources.displayMetrics).plus(0.5f).toInt()

    /**
     * The list currently shown; while it is null, renderCards does nothing and clicks are ignored.
     */
    var model: NoticeCategoryList? = null

    init {
        val px2 = ImageViewUtil.dp2px(context, 8f)
        // The left padding is twice the other sides, 16 dp against 8 dp.
        setPadding(px2 * 2, px2, px2, px2)
        setLayoutParams(ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Kept hidden until bindModel receives a non-null list.
        visibility = View.GONE
        background = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(Color.TRANSPARENT, Color.WHITE))
    }

    override fun bindModel(newModel: NoticeCategoryList?) {
        if (newModel == null) {
            visibility = View.GONE
            model = null
            return
        }
        // Only the change from no list to a list makes the panel visible; rebinding another list
        // leaves visibility as it is.
        if (model == null) {
            visibility = View.VISIBLE
        }
        model = newModel
        renderCards()
    }

    /**
     * Layout params are written back only when width or weight actually differ, because assigning
     * layoutParams requests a new layout even when nothing changed.
     */
    fun bindCard(viewChild: View, cardModel: CardModel, avgWidth: Boolean) {
        trackNoticeCategoryExposure(cardModel)
        val layoutParams = viewChild.layoutParams
        val linearLayoutParams = layoutParams as? LinearLayout.LayoutParams
        if (linearLayoutParams != null) {
            var layoutChanged = false
            if (avgWidth) {
                // Width 0 with weight 1 makes every card take an equal share of the row's width.
                if (!(linearLayoutParams.weight == 1f && linearLayoutParams.width == 0)) {
                    layoutChanged = true
                    linearLayoutParams.width = 0
                    linearLayoutParams.weight = 1f
                }
            } else {
                if (!(linearLayoutParams.weight == 0f && linearLayoutParams.width == cardWidth)) {
                    layoutChanged = true
                    linearLayoutParams.width = cardWidth
                    linearLayoutParams.weight = 0f
                }
            }
            if (layoutChanged) {
                viewChild.layoutParams = linearLayoutParams
            }
        }
        viewChild.findViewById<TextView>(ResourceIds.title).apply {
            text = cardModel.title
            // An unparsable title color also leaves the card background untouched
            try {
                // The text keeps the title color's RGB at alpha 165 of 255, about 65% opacity.
                val color = Color.parseColor(cardModel.titleColor)
                setTextColor(Color.argb(165,
                        Color.red(color), Color.green(color), Color.blue(color)))
                // If the title color parses but bgColor does not, the new text color stays while
                // the background and corner radius are left unchanged.
                viewChild.findViewById<View>(ResourceIds.cardBackground).apply {
                    (background as? GradientDrawable)?.setColor(Color.parseColor(cardModel.bgColor))
                    (background as? GradientDrawable)?.cornerRadius = resources.getDimension(DimenRes2.cardCornerRadius)
                }
            } catch (e: Exception) {
            }
        }
        viewChild.findViewById<View>(ResourceIds.indicator).apply {
            // Only the exact string "true" hides the indicator; null or any other value shows it.
            visibility = if ("true" == cardModel.hidden) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
        viewChild.findViewById<MessageUrlImageView>(ResourceIds.icon).apply {
            setImageUrl(cardModel.imageUrl)
        }
        viewChild.findViewById<BadgeTextView>(ResourceIds.badge).apply {
            // Null or "0" hides the badge; any other string, even an empty one, is shown as it is.
            if (cardModel.badge == null || cardModel.badge == "0") {
                visibility = View.GONE
            } else {
                text = cardModel.badge
                visibility = View.VISIBLE
            }
        }
        // onClick locates the category by the child's position, not by this tag.
        viewChild.tag = cardModel
        viewChild.setOnClickListener(this)
    }

    fun renderCards() {
        val thisModel = model ?: return
        // Existing children are kept only when their count equals the category count; otherwise
        // all are removed and inflated again.
        val sameLayout = thisModel.categories?.size == childCount
        if (!sameLayout) {
            removeAllViews()
        }
        if (childCount == 0) {
            val inflater = LayoutInflater.from(context)
            // Inflating with attachToRoot true appends each item in order, so a child's index
            // equals its category's index.
            thisModel.categories!!.indices.forEach { _ ->
                inflater.inflate(ResourceIdsPrimary.noticeCardItem, this, true)
            }
        }
        val categorySize = thisModel.categories?.size ?: 0
        thisModel.categories!!.indices.forEach { index ->
            val viewChild = getChildAt(index)
            val cardModel = thisModel.categories!![index]
            // Up to four cards share the width evenly, more scroll with a fixed width
            bindCard(viewChild, cardModel, categorySize <= 4)
        }
        // The unread total is pushed after every render, including renders that reuse the existing
        // children.
        UnreadManager.updateNoticeUnreadCount(thisModel.getUnreadTotal())
    }

    override fun onClick(v: View?) {
        // Because children were inflated in category order, the clicked child's position is its
        // category index.
        val viewIndex = indexOfChild(v)
        val categorySize = model?.categories?.size
        // Clicks on a position at or past the end of the current categories are ignored.
        if (categorySize == null || viewIndex >= categorySize) {
            return
        }
        model?.categories?.get(viewIndex)?.apply {
            trackNoticeCategoryClick(this)
            Nav.from(context).navigate(url)
        }
    }

}
