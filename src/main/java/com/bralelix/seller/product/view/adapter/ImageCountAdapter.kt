/*
 * Builds a square-tile image grid for a GridLayoutManager: loaded image URLs fill the first
 * positions, and any position past the end of the data list gets a count tile instead.
 * getDataViewType picks the view type for each position, and createDataViewHolder builds the views
 * in code for the two holders. CountViewHolder shows the tile's own adapter position over a fixed
 * six, so with three images the tile at position 3 reads "3/6". ImageViewHolder loads each URL
 * into a rounded, center-cropped image.
 */
package com.bralelix.seller.product.view.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseViewHolder
import app.listadapter.LoadMoreAdapter
import com.alibaba.aliexpress.uikit.utils.loadPhoto
import com.alibaba.aliexpress.uikit.widget.RatioLinearLayout
import com.alibaba.aliexpress.uikit.widget.RatioShapeableImageView
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import res.ColorIds
import res.PageConstants

class ImageCountAdapter : LoadMoreAdapter<String>() {
    // Positions past the loaded images show the count tile
    override fun getDataViewType(position: Int) = if (position >= this.dataList.size) 5 else 4

    /**
     * Type 5 builds a vertical, centered container holding a text view with an icon on top; every
     * other type builds a single rounded image view.
     */
    override fun createDataViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<String> {
        return when (viewType) {
            5 -> {
                val container = RatioLinearLayout(parent.context).apply {
                    // The grid layout params tie these views to a GridLayoutManager, and
                    // MATCH_PARENT fills the span width.
                    layoutParams = GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    orientation = LinearLayout.VERTICAL
                    ratioHelper.ratio = 1.0f
                    gravity = Gravity.CENTER
                    setBackgroundResource(PageConstants.addImageBackground)
                }
                val textView = MaterialTextView(container.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    setCompoundDrawablesRelativeWithIntrinsicBounds(0, PageConstants.addImageIcon, 0, 0)
                    // Converts 4dp to pixels and rounds to the nearest pixel; at density 2.625
                    // this gives 10.5 + 0.5 = 11.0, so 11 px.
                    compoundDrawablePadding = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f,
                        context.resources.displayMetrics
                    ) + 0.5f).toInt()
                    textSize = 12f
                    setTextColor(ContextCompat.getColor(container.context, ColorIds.countTextColor))
                }
                container.addView(textView)
                CountViewHolder(container, textView)
            }
            else ->
                ImageViewHolder(RatioShapeableImageView(parent.context).apply {
                    layoutParams = GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
                        .setAllCornerSizes(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, context.resources.displayMetrics))
                        .build()
                    ratioHelper.ratio = 1.0f
                    scaleType = ImageView.ScaleType.CENTER_CROP
                })
        }
    }

    override fun getDataCount(): Int {
        return super.getDataCount()
    }

    class CountViewHolder(itemView: View, private val countView: MaterialTextView) :
        BaseViewHolder<String>(itemView) {
        override fun bind(adapter: RecyclerView.Adapter<*>, item: String?, position: Int) {
            // The number shown is the adapter position, not a size read from the data list.
            countView.text = "%d/6".format(position)
        }
    }

    class ImageViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
        /**
         * The cast works only for views built by the image branch of createDataViewHolder; a count
         * view here would throw.
         */
        private val imageView = itemView as ShapeableImageView

        override fun onRecycled() {
            super.onRecycled()
        }

        override fun bind(adapter: RecyclerView.Adapter<*>, item: String?, position: Int) {
            imageView.loadPhoto(context, item)
        }
    }
}
