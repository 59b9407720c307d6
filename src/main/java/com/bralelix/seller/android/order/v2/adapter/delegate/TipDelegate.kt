/*
 * Shows a tip row. The holder styles its text and background once, at construction, and each later
 * bind only replaces the text. createProcessor ignores the view type and always returns a
 * TipViewHolder.
 */
package com.bralelix.seller.android.order.v2.adapter.delegate

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import util.ColorUtils
import com.alibaba.aliexpress.uikit.model.TypeData
import com.alibaba.aliexpress.uikit.widget.ShapeableLinearLayout
import com.bralelix.seller.android.order.v2.adapter.model.TipItem
import com.google.android.material.textview.MaterialTextView
import movement.LinkMovementHelper
import app.listadapter.BaseViewHolder
import processor.BaseProcessorFactory
import res.ColorIds
import app.res.values.LayoutIds
import app.res.values.ViewIds

class TipDelegate : BaseProcessorFactory() {
    override fun createProcessor(parent: ViewGroup, viewType: Int): BaseViewHolder<out TypeData> {
        return TipViewHolder(parent)
    }

    class TipViewHolder(parent: ViewGroup) : BaseViewHolder<TipItem>(parent, LayoutIds.tip_item) {
        private val tipText: MaterialTextView = itemView.findViewById<MaterialTextView>(ViewIds.tip_tv)
        private val tipImage: AppCompatImageView = itemView.findViewById<AppCompatImageView>(ViewIds.tip_img)
        private val tipLayout: ShapeableLinearLayout = itemView.findViewById<ShapeableLinearLayout>(ViewIds.tip_layout)

        init {
            // Colours the tip text from the theme's primary text attribute; opaque black,
            // 0xff000000 in ARGB, is passed as the last argument.
            tipText.setTextColor(
                ColorUtils.resolveColor(context, android.R.attr.textColorPrimary, 0xff000000.toInt())
            )
            tipLayout.setBackgroundColor(context.getColor(ColorIds.tip_background))
            // These settings are applied once per holder instead of on every bind, because they do
            // not depend on the item.
            tipText.movementMethod = LinkMovementHelper.getInstance()
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, item: TipItem?, position: Int) {
            // A null item returns before touching the view, which leaves whatever text the holder
            // last showed.
            if (item == null) {
                return
            }
            tipText.text = item.tip
        }
    }
}
