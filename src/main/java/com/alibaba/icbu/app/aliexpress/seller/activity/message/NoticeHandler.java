package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

/**
 * The notice page's answers: a page (600) is added to the list, a reload (603) replaces it; the
 * list counts one more than it holds while another page follows. A failure shows a toast.
 */
class NoticeHandler extends Handler {
    private final SysNoticeActivity activity;

    NoticeHandler(SysNoticeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismiss(activity.progressDialog);
        activity.listView.stopRefresh();
        activity.listView.stopLoadMore();
        activity.loading = false;
        if (msg.arg1 != 1) {
            DialogUtil.showToast(activity, R.string.sys_notice_failed);
            return;
        }
        RequestManager.ListPage page = (RequestManager.ListPage) msg.obj;
        if (msg.what == 603) {
            activity.notices.clear();
            activity.unreadCount = 0;
        }
        activity.notices.addAll(page.items);
        activity.unreadCount += page.unread;
        activity.totalCount = activity.notices.size() + (page.hasNext ? 1 : 0);
        activity.adapter.notifyDataSetChanged();
    }
}
