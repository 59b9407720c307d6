package app.resids;

import com.alibaba.icbu.app.aliexpress.seller.R;

/**
 * Labels of the notice list's read filters.
 */
public final class NoticeFilterType {

    private NoticeFilterType() {
    }

    public static final int all = R.string.notice_filter_all;
    public static final int unread = R.string.notice_filter_unread;
}
