/*
 * Runs on the main looper and applies each list answer to the site-message list page. It first
 * ends the spinner, the refresh and the load-more states. A successful page of notices is then
 * turned into ListMessageItem rows, one per notice, and the page's total is set. The other fields
 * it reads are the page's own: loadingDialog, messageList, messageAdapter and totalCount.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.AppPreferences;
import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.bralelix.seller.android.notice.pojo.NoticeListResult.NoticeContentItem;

/**
 * The site-message list's answers: a page (700) is added to the list, a reload (701) replaces it.
 * Each notice of the page is a thread of one message; the list counts one more than it holds while
 * another page follows. A failure shows a toast.
 */
class MessageListHandler extends Handler {
    private final AEMessageListActivity activity;

    MessageListHandler(AEMessageListActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Each answer, failed or not, ends every loading state and clears loadingMore, so the list
        // can ask for another page.
        DialogUtil.dismiss(activity.loadingDialog);
        activity.messageList.stopRefresh();
        activity.messageList.stopLoadMore();
        activity.loadingMore = false;
        if (msg.arg1 != 1) {
            DialogUtil.showToast(activity, R.string.ae_message_failed);
            return;
        }
        RequestManager.ListPage page = (RequestManager.ListPage) msg.obj;
        // Any other what, such as 700, appends to the rows already shown.
        if (msg.what == 701) {
            activity.messageAdapter.getMessages().clear();
        }
        for (Object notice : page.items) {
            activity.messageAdapter.getMessages().add(toItem((NoticeContentItem) notice));
        }
        // For example, 20 rows with hasNext gives 21, and the one row beyond the list tells it
        // another page can be loaded; without hasNext the total is 20.
        activity.totalCount = activity.messageAdapter.getMessages().size() + (page.hasNext ? 1 : 0);
        activity.messageAdapter.notifyDataSetChanged();
    }

    private static ListMessageItem toItem(NoticeContentItem notice) {
        ListMessageItem item = new ListMessageItem();
        long relationId = RequestManager.relationOf(notice);
        // The int cast keeps only the low 32 bits of the relation id; relationId keeps the full
        // value.
        item.setId((int) relationId);
        item.setRelationId(relationId);
        item.setSellerAdminSeq(parseLong(AppPreferences.getUserId()));
        item.setTitle(notice.title);
        item.setContent(notice.title);
        item.setTime(parseLong(notice.gmtCreate));
        // Only the exact string "true" counts as read; null or any other text leaves the thread
        // unread and bold.
        item.setRead("true".equals(notice.isRead));
        item.setUnreadCount(item.isRead() ? 0 : 1);
        return item;
    }

    /**
     * Returns -1 for text that is not a whole number, null included, so "1700" gives 1700 and
     * "abc" gives -1.
     */
    static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
