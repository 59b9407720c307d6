/*
 * Lists to-do items as rows, each showing a priority tag, a description and an optional "(+n)"
 * count. getItemCount never reports fewer rows than a minimum that setItems takes from its
 * maxItemCount argument. Rows are filled by bind, whose null-item branch disables the row, hides
 * it and clears its text. Each holder builds the tag colours for a priority level lazily, the
 * first time it binds that level, and then reuses them.
 */
package com.bralelix.android.seller.home.floor.aitodo

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.listadapter.BaseListAdapter
import app.listadapter.BaseViewHolder
import com.alibaba.aliexpress.uikit.text.GradientTextView
import com.alibaba.aliexpress.uikit.widget.ShapeableGradientTextView
import com.bralelix.android.seller.home.data.bean.floor.AiTodoModel
import com.google.android.material.textview.MaterialTextView
import kotlin.LazyThreadSafetyMode
import kotlin.Pair
import resid.R.color as ColorIds
import resid.R.layout as LayoutIds
import resid.R.id as ResId
import resid.R.string as StringIds
import java.util.Locale

class AiTodoItemAdapter : BaseListAdapter<AiTodoModel.TodoItem, AiTodoItemAdapter.ViewHolder>() {
    private var minItemCount = 3

    /**
     * When there are fewer items than the minimum, the minimum is reported instead. With a minimum
     * of 3, 1 item gives 3 rows, and 5 items give 5 rows.
     */
    override fun getItemCount(): Int {
        val itemCount = super.getItemCount()
        if (itemCount < minItemCount) {
            return minItemCount
        }

        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent)
    }

    fun setItems(items: List<AiTodoModel.TodoItem>?, maxItemCount: Int) {
        // A maxItemCount of zero or less falls back to 3. For example, setItems(list, 0) with 2
        // items still yields 3 rows, while setItems(list, 4) with 2 items yields 4.
        minItemCount = if (maxItemCount > 0) {
            maxItemCount
        } else {
            3
        }

        setList(items)
    }

    class ViewHolder(parent: ViewGroup) :
        BaseViewHolder<AiTodoModel.TodoItem>(parent, LayoutIds.ai_todo_item) {
        private val tagView: ShapeableGradientTextView =
            findView<ShapeableGradientTextView>(ResId.tag_tv).apply {
                orientation = GradientTextView.Orientation.TOP_BOTTOM
            }
        private val nameView: MaterialTextView =
            findView(ResId.name_tv)
        private val countView: MaterialTextView =
            findView(ResId.count_tv)

        /**
         * The P0 tag colours are a text colour list from level0_text and a flat background taken
         * from the default colour of level0_bg. A missing resource falls back to transparent. The
         * lazy has no locking, so it should only be touched from the thread that binds views.
         */
        private val level0Colors by lazy(LazyThreadSafetyMode.NONE) {
            itemView.context.run {
                val transparent = ColorStateList.valueOf(Color.TRANSPARENT)
                val gradientColors =
                    AppCompatResources.getColorStateList(this, ColorIds.level0_text) ?: transparent
                val solidColor =
                    AppCompatResources.getColorStateList(this, ColorIds.level0_bg) ?: transparent
                val backgroundDrawable = ColorDrawable(solidColor.defaultColor)
                Pair(gradientColors, backgroundDrawable)
            }
        }

        /**
         * The P1 tag uses two text gradient colour lists plus a top-to-bottom background. The
         * background runs from bg_start to bg_end, with the end colour repeated and the centre set
         * at 0.6, so the blend finishes at 60% of the height and stays solid below that.
         */
        private val level1Colors by lazy(LazyThreadSafetyMode.NONE) {
            itemView.context.run {
                val transparent = ColorStateList.valueOf(Color.TRANSPARENT)
                val gradient1Colors =
                    AppCompatResources.getColorStateList(this, ColorIds.level1_text_start) ?: transparent
                val gradient2Colors =
                    AppCompatResources.getColorStateList(this, ColorIds.level1_text_end) ?: transparent
                val gradientBgColors =
                    AppCompatResources.getColorStateList(this, ColorIds.level1_bg_start) ?: transparent
                val bgColors =
                    AppCompatResources.getColorStateList(this, ColorIds.level1_bg_end) ?: transparent
                val backgroundDrawable = GradientDrawable().apply {
                    colors = intArrayOf(
                        gradientBgColors.defaultColor,
                        bgColors.defaultColor,
                        bgColors.defaultColor
                    )
                    setGradientCenter(0.6f, 0.6f)
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM
                }
                Pair(arrayOf(gradient1Colors, gradient2Colors), backgroundDrawable)
            }
        }

        /**
         * The P2 tag uses two text gradient colour lists over a flat background taken from
         * level2_bg's default colour.
         */
        private val level2Colors by lazy(LazyThreadSafetyMode.NONE) {
            itemView.context.run {
                val transparent = ColorStateList.valueOf(Color.TRANSPARENT)
                val gradient1Colors =
                    AppCompatResources.getColorStateList(this, ColorIds.level2_text_start) ?: transparent
                val gradient2Colors =
                    AppCompatResources.getColorStateList(this, ColorIds.level2_text_end) ?: transparent
                val bgColors =
                    AppCompatResources.getColorStateList(this, ColorIds.level2_bg) ?: transparent
                val backgroundDrawable = ColorDrawable(bgColors.defaultColor)
                Pair(arrayOf(gradient1Colors, gradient2Colors), backgroundDrawable)
            }
        }

        override fun bind(
            adapter: RecyclerView.Adapter<*>,
            item: AiTodoModel.TodoItem?,
            position: Int
        ) {
            // When the same non-null item (by equality) is bound again, the view is left
            // untouched. A null item always goes through the reset path.
            if (item != null && item == boundItem) {
                return
            }

            // INVISIBLE keeps the row's space, so padding rows hold the list height while showing
            // nothing and accepting no input.
            if (null == item) {
                itemView.isEnabled = false
                itemView.visibility = View.INVISIBLE
                tagView.text = ""
                nameView.text = ""
                countView.text = ""
            } else {
                itemView.isEnabled = true
                itemView.visibility = View.VISIBLE

                // Levels must match "P0" or "P1" exactly. Any other value, including an unknown
                // one, is styled as level 2.
                when (item.level) {
                    "P0" -> {
                        tagView.setText(StringIds.level0_tag)
                        tagView.setTextColor(level0Colors.first)
                        tagView.setBackgroundDrawable(level0Colors.second)
                    }
                    "P1" -> {
                        tagView.setText(StringIds.level1_tag)
                        // The gradient is reapplied only when the view's current gradient colours
                        // differ from the P1 set, which avoids resetting them on every rebind.
                        if (tagView.textGradientColors != level1Colors.first) {
                            tagView.setTextColor(Color.WHITE)
                            tagView.setTextColorStates(level1Colors.first)
                        }
                        tagView.setBackgroundDrawable(level1Colors.second)
                    }
                    else -> {
                        tagView.setText(StringIds.level2_tag)
                        // The P2 branch uses the same check-before-apply step as P1, comparing
                        // against the P2 gradient set.
                        if (tagView.textGradientColors != level2Colors.first) {
                            tagView.setTextColor(Color.WHITE)
                            tagView.setTextColorStates(level2Colors.first)
                        }
                        tagView.setBackgroundDrawable(level2Colors.second)
                    }
                }

                nameView.text = item.desc
                val value = item.value
                // The count shows value minus one. A value of 5 displays "(+4)", while a value of
                // 1 or less hides the view with GONE, so it takes no space.
                if (value < 2) {
                    countView.text = ""
                    countView.visibility = View.GONE
                } else {
                    // "(+%d)"
                    countView.text =
                        String.format(Locale.getDefault(), "(+%d)", value - 1)
                    countView.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object
}
