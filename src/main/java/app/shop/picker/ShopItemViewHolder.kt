/*
 * Binds one ShopItem row to its views. It clears leftovers from a recycled view, then marks the
 * row selected when its channelSellerId equals the provider's item. It then loads the logo, the
 * name and a strip of image or text labels. The adapter builds each holder with a shared
 * ShopSelectListener and ShopItemProvider, and a tap on the container reports whichever item was
 * bound last.
 */
package app.shop.picker

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import app.listadapter.BaseViewHolder

import com.alibaba.aliexpress.painter.widget.RemoteImageView
import com.alibaba.aliexpress.uikit.utils.SizeDeterminerCancelable
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.bralelix.seller.user.service.pojo.ShopItem
import com.google.android.material.textview.MaterialTextView

import app.image.track.ImageLoader
import app.resources.DialogIds

class ShopItemViewHolder(parent: ViewGroup, listener: ShopSelectListener?, private val dataProvider: ShopItemProvider) :
    BaseViewHolder<ShopItem>(parent, R.layout.item_shop_selector) {

    /**
     * Set on each bind and read at click time, so a tap reports the current item, which may be
     * null.
     */
    private var shopItem: ShopItem? = null

    val listener: ShopSelectListener? = listener

    /**
     * Attached to the container in init; does nothing when no listener was given.
     */
    private val clickListener = View.OnClickListener {
        listener?.onSelect(shopItem)
    }

    private val avatarView: ImageView
    private val nameView: TextView
    private val labelsLayout: LinearLayout
    private val itemContainer: ViewGroup
    private val selectedIcon: View

    init {
        avatarView = itemView.findViewById(R.id.iv_avatar)
        nameView = itemView.findViewById(R.id.tv_name)
        labelsLayout = itemView.findViewById(R.id.ll_labels)
        itemContainer = itemView.findViewById<ViewGroup>(R.id.item_container).apply {
            this?.setOnClickListener(clickListener)
        }
        selectedIcon = itemView.findViewById(R.id.iv_selected)
    }

    override fun bind(adapter: RecyclerView.Adapter<*>, item: ShopItem?, position: Int) {
        shopItem = item

        // reset: cancel a pending avatar load before reusing the view
        val tagKey = DialogIds.sizeDeterminerTag
        (avatarView.getTag(tagKey) as? SizeDeterminerCancelable)?.let {
            it.cancel()
            avatarView.setTag(tagKey, null)
        }
        ImageLoader.getInstance(avatarView.context).cancelDisplay(avatarView)
        nameView.text = null
        labelsLayout.removeAllViews()

        // This is the same item for every row, fixed when the adapter was built; null leaves all
        // rows unselected.
        val selectedItem = dataProvider.getItem()

        if (shopItem == null || selectedItem == null) {
            itemContainer.background = AppCompatResources.getDrawable(context, R.drawable.item_shop_bg)
            selectedIcon.visibility = View.GONE
        } else if (shopItem!!.channelSellerId == selectedItem.channelSellerId) {
            itemContainer.background = AppCompatResources.getDrawable(context, R.drawable.item_shop_bg_selected)
            selectedIcon.visibility = View.VISIBLE
        } else {
            itemContainer.background = AppCompatResources.getDrawable(context, R.drawable.item_shop_bg)
            selectedIcon.visibility = View.GONE
        }

        // A null item stays blank after the reset above, but the labels layout keeps whatever
        // visibility an earlier bind gave it.
        shopItem?.let {
            avatarView.loadPhoto(url = it.shopLogoUrl)
            nameView.text = it.shopName

            val lables = it.shopLabelList
            if (!lables.isNullOrEmpty()) {
                var isFirst = true
                // Entries with an empty value are skipped before isFirst changes. Any other entry
                // clears isFirst, even one of an unhandled type that adds no view, so the next
                // added label gets a start margin.
                for (item in lables) {
                    if (TextUtils.isEmpty(item.value)) {
                        continue
                    }

                    if ("IMG" == item.type) {
                        val views = RemoteImageView(context)
                        views.scaleType = ImageView.ScaleType.FIT_XY
                        views.adjustViewBounds = true
                        views.loadImage(item.value)
                        // Converts dp to px and rounds to nearest: at density 2.75, 16dp is 44,
                        // plus 0.5 gives 44.5, truncated to 44 px.
                        val height =
                            (TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                16f,
                                context.resources.displayMetrics
                            ) + 0.5f).toInt()
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            height
                        )
                        // Only labels after the first get a gap: at density 2.75, 6dp is 16.5,
                        // plus 0.5 gives 17 px.
                        if (!isFirst) {
                            layoutParams.marginStart =
                                (TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    6f,
                                    context.resources.displayMetrics
                                ) + 0.5f).toInt()
                        }
                        labelsLayout.addView(views, layoutParams)
                    } else if ("TEXT" == item.type) {
                        // Text labels use a 12dp minimum height and a 2dp gap, smaller than the
                        // 6dp gap between image labels.
                        val tv = MaterialTextView(context).apply {
                            TextViewCompat.setTextAppearance(this, R.style.V489TextStyle)
                            text = item.value
                            minHeight =
                                (TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    12f,
                                    context.resources.displayMetrics
                                ) + 0.5f).toInt()
                        }
                        val layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        if (!isFirst) {
                            layoutParams.marginStart =
                                (TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    2f,
                                    context.resources.displayMetrics
                                ) + 0.5f).toInt()
                        }
                        labelsLayout.addView(tv, layoutParams)
                    }

                    isFirst = false
                }
            }
            // Hidden when every label was skipped or unhandled, so an empty strip takes no space.
            if (labelsLayout.childCount == 0) {
                labelsLayout.visibility = View.GONE
            } else {
                labelsLayout.visibility = View.VISIBLE
            }
        }
    }
}
