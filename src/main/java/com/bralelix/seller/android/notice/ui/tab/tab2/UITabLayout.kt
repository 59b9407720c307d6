package com.bralelix.seller.android.notice.ui.tab.tab2

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabStyle
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabTitle
import com.bralelix.seller.android.notice.ui.tab.tablayout.UITabsData
import dimen.ImageTabViewHolder
import dimen.TextTabViewHolder

/**
 * A row of tabs that scrolls sideways, the selected tab centred. Text-only data gets text tabs
 * (title and unread count), other data image tabs (icon and title).
 */
class UITabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /** A tab's view: binds the tab at its position, knowing whether it is the first or the last. */
    abstract class TabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(tabBean: UITabTitle, pos: Int, isStartPos: Boolean, isEndPos: Boolean, style: UITabStyle)
    }

    fun interface OnTabSelectedListener {
        fun onTabSelected(position: Int, tab: UITabTitle)
    }

    var tabsData: UITabsData = UITabsData()
        private set

    /** Told when the user taps a tab that was not selected. */
    var onTabSelectedListener: OnTabSelectedListener? = null

    init {
        layoutManager = CenterLayoutManager(context, HORIZONTAL, false)
        itemAnimator = null
        adapter = TabAdapter()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setTabs(data: UITabsData) {
        tabsData = data
        adapter?.notifyDataSetChanged()
    }

    /** Marks the tab at the position selected, and only it. */
    @SuppressLint("NotifyDataSetChanged")
    fun selectTab(position: Int) {
        tabsData.list.forEachIndexed { index, tab -> tab.isSelected = index == position }
        adapter?.notifyDataSetChanged()
        if (position in tabsData.list.indices) {
            smoothScrollToPosition(position)
        }
    }

    private inner class TabAdapter : Adapter<TabViewHolder>() {

        override fun getItemViewType(position: Int): Int = if (tabsData.isTextOnly()) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TabViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                TextTabViewHolder(inflater.inflate(R.layout.notice_tab_text_item, parent, false))
            } else {
                ImageTabViewHolder(inflater.inflate(R.layout.notice_tab_image_item, parent, false))
            }
        }

        override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
            val tabs = tabsData.list
            holder.bind(tabs[position], position, position == 0, position == tabs.size - 1, tabsData.style)
            holder.itemView.setOnClickListener {
                val pos = holder.bindingAdapterPosition
                if (pos != NO_POSITION && !tabsData.list[pos].isSelected) {
                    selectTab(pos)
                    onTabSelectedListener?.onTabSelected(pos, tabsData.list[pos])
                }
            }
        }

        override fun getItemCount(): Int = tabsData.list.size
    }
}
