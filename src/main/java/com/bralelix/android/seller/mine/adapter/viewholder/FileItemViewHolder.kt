/*
 * Abstract base for view holders that show a FileItem through a view binding. Subclasses call
 * listenTo with their remove button and a listener. A tap on that button and a long press on the
 * whole cell are each reported with the bound item and its current adapter position. The companion
 * factory gives the button an oval white ripple background.
 */
package com.bralelix.android.seller.mine.adapter.viewholder

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BindingViewHolder
import com.alibaba.aliexpress.uikit.utils.resolveColorStateList
import com.bralelix.android.seller.mine.MineAttrIds
import com.bralelix.android.seller.mine.bean.FileItem
import androidx.viewbinding.ViewBinding as ItemViewBinding

/**
 * Base view holder for file list items.
 * @param <T> the view binding type
 */
abstract class FileItemViewHolder<T : ItemViewBinding>(viewBinding: T) :
    BindingViewHolder<FileItem, T>(viewBinding) {

    /**
     * Receives the item and its adapter position: onItemClick comes from the remove button tap,
     * and onItemLongClick comes from a long press on the cell.
     */
    interface OnFileItemActionListener {
        fun onItemClick(item: FileItem, position: Int)

        fun onItemLongClick(item: FileItem, position: Int)
    }

    /** A tap on the remove button removes the cell's item, a long press on the cell opens it. */
    protected fun listenTo(removeButton: View, listener: OnFileItemActionListener) {
        removeButton.background = createRippleDrawable(removeButton.context)
        removeButton.setOnClickListener {
            val item = boundItem
            // The callback is skipped when no item is bound or the holder has no adapter position,
            // for example after its item has left the adapter.
            if (item != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemClick(item, bindingAdapterPosition)
            }
        }
        itemView.setOnLongClickListener {
            val item = boundItem
            if (item != null && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                listener.onItemLongClick(item, bindingAdapterPosition)
            }
            // Returning true consumes the long press, so no ordinary click on the cell follows it.
            true
        }
    }

    companion object {
        /**
         * Oval white ripple background; falls back to a transparent ripple color
         * when the theme attribute cannot be resolved.
         */
        @JvmStatic
        fun createRippleDrawable(context: Context): Drawable {
            return context.resolveColorStateList(MineAttrIds.rippleColor)
                ?.let {
                    val content = GradientDrawable()
                    content.setColor(Color.WHITE)
                    content.shape = GradientDrawable.OVAL

                    // With a null mask, the ripple is clipped to the oval content layer.
                    RippleDrawable(it, null, content)
                }
                ?: run {
                    // ColorStateList.valueOf(0) is fully transparent, so this fallback ripple
                    // shows no visible color.
                    val defaultValue = ColorStateList.valueOf(0)

                    val content = GradientDrawable()
                    content.setColor(Color.WHITE)
                    content.shape = GradientDrawable.OVAL

                    RippleDrawable(defaultValue, null, content)
                }
        }
    }
}
