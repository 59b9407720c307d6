package com.alibaba.aliexpress.uikit.widget.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The home screen's bottom bar: one item a tab, in a row; one item is selected at a time.
 */
class AEBottomNavigationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    private var listener: OnItemSelectedListener? = null
    private var selectedIndex = -1

    init {
        orientation = HORIZONTAL
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /** Replaces the items with one item a title. */
    fun setItems(titles: List<CharSequence>) {
        removeAllViews()
        selectedIndex = -1
        titles.forEachIndexed { index, title ->
            val item = TextView(context).apply {
                text = title
                gravity = Gravity.CENTER
                minHeight = (56 * resources.displayMetrics.density).toInt()
                setOnClickListener { setSelectedItemIndex(index) }
            }
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun getSelectedItemIndex(): Int = selectedIndex

    /** Selects the item and tells the listener; an index out of range is ignored. */
    fun setSelectedItemIndex(index: Int) {
        if (index < 0 || index >= childCount) return
        for (i in 0 until childCount) {
            getChildAt(i).isSelected = i == index
        }
        selectedIndex = index
        listener?.onItemSelected(index)
    }
}
