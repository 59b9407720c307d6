/*
 * Binds the site-message list's rows to a list of ListMessageItem that the adapter owns but hands
 * out through getMessages. The list handler clears or extends that list and then calls
 * notifyDataSetChanged. Each row is then redrawn from the item at its position.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.util.BackKeyHandler;

import java.util.ArrayList;
import java.util.List;

/** The site-message list's rows: each thread's title (bold while unread), newest message, time and unread count. */
class MessageListAdapter extends BaseAdapter {
    /**
     * Shared by reference through getMessages, so any change made there shows only after
     * notifyDataSetChanged.
     */
    private final List<ListMessageItem> messages = new ArrayList<>();
    private final LayoutInflater inflater;

    MessageListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    List<ListMessageItem> getMessages() {
        return messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row, not a thread, and changes when the
        // list is reloaded.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the adapter has one view type, so a recycled
        // row always has the ae_list_item views looked up below.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.ae_list_item, parent, false);
        ListMessageItem item = messages.get(position);
        TextView title = row.findViewById(R.id.ae_item_title);
        title.setText(item.getTitle());
        // A null typeface keeps the view's font family and changes only the style.
        title.setTypeface(null, item.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        ((TextView) row.findViewById(R.id.ae_item_content)).setText(item.getContent());
        ((TextView) row.findViewById(R.id.ae_item_time)).setText(BackKeyHandler.formatTime(item.getTime()));
        TextView unread = row.findViewById(R.id.ae_item_unread);
        unread.setText(String.valueOf(item.getUnreadCount()));
        // A count of zero or less hides the badge, so a recycled row does not keep the previous
        // thread's badge.
        unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        return row;
    }
}
