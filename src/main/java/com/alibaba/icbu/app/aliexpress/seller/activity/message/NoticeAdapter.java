/*
 * Binds notice rows to a raw List that it shares with its page. The handler fills that list, and
 * every row is redrawn from a NoticeContentItem at its position. A notice's creation time is shown
 * as a date when it parses as a number, and as its raw text otherwise.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.bralelix.seller.android.notice.pojo.NoticeListResult;

import java.util.List;

/** The rows of the notice page and of the assistants' pages: each notice's title (bold while unread) and its time. */
class NoticeAdapter extends BaseAdapter {
    /**
     * Must hold only NoticeContentItem elements, since getView casts each one to that type.
     */
    private final List notices;
    private final LayoutInflater inflater;

    NoticeAdapter(SysNoticeActivity activity, Context context) {
        // Uses the page's own notices list, not a copy, so the handler's clears and adds show
        // after notifyDataSetChanged.
        this(activity.notices, context);
    }

    NoticeAdapter(List notices, Context context) {
        this.notices = notices;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(R.layout.sys_notice_item, parent, false);
        NoticeListResult.NoticeContentItem notice = (NoticeListResult.NoticeContentItem) getItem(position);
        TextView title = row.findViewById(R.id.notice_title);
        title.setText(notice.title);
        title.setTypeface(null, "true".equals(notice.isRead) ? Typeface.NORMAL : Typeface.BOLD);
        TextView time = row.findViewById(R.id.notice_time);
        try {
            // The value is read as milliseconds since the epoch and formatted in the device's
            // default time zone.
            time.setText(DateFormat.format("yyyy-MM-dd HH:mm", Long.parseLong(notice.gmtCreate)));
        } catch (NumberFormatException e) {
            // Shown as it stands when it is null or not a number; a null sets empty text.
            time.setText(notice.gmtCreate);
        }
        return row;
    }
}
