/*
 * Shows a notice list that the fragment replaces whole through setItems, with no diffing. The view
 * type comes from each item's dataType, but binding goes by the item's class, so a header must be
 * a NoticeHeaderItem and a notice a NoticeContentItem. Holders are plain ViewHolders, and each
 * bind looks up its views again. Clicks go to the Listener, and exposures and clicks are reported
 * to NoticeEventTracker.
 */
package com.bralelix.seller.android.notice.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notice.tracking.NoticeEventTracker
import com.alibaba.icbu.app.aliexpress.seller.R
import com.bralelix.seller.android.notice.pojo.NoticeHeaderItem
import com.bralelix.seller.android.notice.pojo.NoticeItem
import com.bralelix.seller.android.notice.pojo.NoticeListResult
import java.text.DateFormat
import java.util.Date

/**
 * The notice list: the header row (data type 0) with the read filters and "mark all as read",
 * then one row a notice (data type 1) with its title, time and an unread dot.
 */
class NoticeListAdapter(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onFilterClick(header: NoticeHeaderItem, onlyUnread: Boolean)
        fun onMarkAllReadClick()
        fun onNoticeClick(position: Int, notice: NoticeListResult.NoticeContentItem)
    }

    var items: List<NoticeItem> = emptyList()
        private set

    fun setItems(newItems: List<NoticeItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int = items[position].dataType

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == 0) R.layout.notice_list_header else R.layout.notice_list_item
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        if (item is NoticeHeaderItem) {
            bindHeader(holder.itemView, item)
        } else if (item is NoticeListResult.NoticeContentItem) {
            bindNotice(holder, item)
        }
    }

    private fun bindHeader(view: View, header: NoticeHeaderItem) {
        val filters = view.findViewById<LinearLayout>(R.id.notice_filters)
        // Holders are reused, so the old filter labels are removed before new ones are added.
        filters.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        for (filter in header.filters) {
            // A filter whose value is true means "only unread"; null or false means all notices.
            // With filters All(false) and Unread(true) and header.onlyUnread false, All is the
            // selected one.
            val onlyUnread = filter.value == true
            val label = inflater.inflate(R.layout.notice_filter_item, filters, false) as TextView
            label.setText(filter.name)
            label.isSelected = onlyUnread == header.onlyUnread
            label.setOnClickListener {
                if (onlyUnread) NoticeEventTracker.trackUnreadClick() else NoticeEventTracker.trackSort1Click()
                listener.onFilterClick(header, onlyUnread)
            }
            filters.addView(label)
        }
        view.findViewById<View>(R.id.notice_mark_all_read).setOnClickListener {
            listener.onMarkAllReadClick()
        }
    }

    private fun bindNotice(holder: RecyclerView.ViewHolder, notice: NoticeListResult.NoticeContentItem) {
        val view = holder.itemView
        view.findViewById<TextView>(R.id.notice_title).text = notice.title
        // gmtCreate is read as epoch milliseconds; text that is not a number is shown as it
        // stands.
        val time = notice.gmtCreate?.toLongOrNull()
        view.findViewById<TextView>(R.id.notice_time).text =
            if (time == null) notice.gmtCreate else DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(time))
        view.findViewById<View>(R.id.notice_unread_dot).visibility =
            if ("true" == notice.isRead) View.INVISIBLE else View.VISIBLE
        // This runs on every bind, so a row that scrolls back into view is reported again.
        NoticeEventTracker.trackDetailExposure(holder.bindingAdapterPosition)
        view.setOnClickListener {
            // The position is read at click time, because it may have changed since binding.
            // NO_POSITION means the row is no longer in the adapter.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                NoticeEventTracker.trackDetailClick(pos)
                listener.onNoticeClick(pos, notice)
            }
        }
    }
}
