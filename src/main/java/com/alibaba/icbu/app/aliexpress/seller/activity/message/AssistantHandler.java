package com.alibaba.icbu.app.aliexpress.seller.activity.message;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.BaseAdapter;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;

import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * An assistant page's answers: a page (600) is added to its messages, a reload (603) replaces them;
 * the total counts one more than the list holds while another page follows (-1: a failure, which
 * shows a toast and leaves the total).
 */
class AssistantHandler extends Handler {
    private final Context context;
    private final Supplier<ProgressDialog> loadingDialog;
    private final Supplier<LoadMoreListView> messageList;
    private final List items;
    private final Supplier<BaseAdapter> adapter;
    /** Told that the page's request is over (another may start) and how many messages the list has in all. */
    private final IntConsumer pageDone;

    AssistantHandler(Context context, Supplier<ProgressDialog> loadingDialog, Supplier<LoadMoreListView> messageList,
            List items, Supplier<BaseAdapter> adapter, IntConsumer pageDone) {
        super(Looper.getMainLooper());
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.messageList = messageList;
        this.items = items;
        this.adapter = adapter;
        this.pageDone = pageDone;
    }

    @Override
    public void handleMessage(Message msg) {
        DialogUtil.dismiss(loadingDialog.get());
        messageList.get().stopRefresh();
        messageList.get().stopLoadMore();
        if (msg.arg1 != 1) {
            pageDone.accept(-1);
            DialogUtil.showToast(context, R.string.sys_notice_failed);
            return;
        }
        RequestManager.ListPage page = (RequestManager.ListPage) msg.obj;
        if (msg.what == 603) {
            items.clear();
        }
        items.addAll(page.items);
        pageDone.accept(items.size() + (page.hasNext ? 1 : 0));
        adapter.get().notifyDataSetChanged();
    }
}
