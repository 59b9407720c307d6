/*
 * Runs on the main looper, so the page's views and the adapter's list are changed on the UI thread
 * whichever thread sends the answers. Cases 705 and 703 return early and leave the loading dialog,
 * the refresh and load-more state alone; any other what is taken as a page answer. For pages and
 * replies alike, arg1 of 1 means success.
 */
package com.alibaba.icbu.app.aliexpress.seller.activity.ae;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.request.RequestManager;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.bralelix.seller.android.notice.pojo.NoticeListResult.NoticeContentItem;

/**
 * The detail page's answers: an older page (702) is added after the messages held, an empty one
 * tells that the thread is all loaded; the latest page (704) replaces them; a reply's answer (703)
 * marks the newest message sent or unsent; a click on a message (705) makes the reply answer it.
 */
class MessageDetailHandler extends Handler {
    private final AEMessageDetailActivity activity;

    MessageDetailHandler(AEMessageDetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 705) {
            MessageItem2 item = (MessageItem2) msg.obj;
            // The id here is the one toMessage took from RequestManager.relationOf.
            activity.replyToId = item.getId();
            activity.productContent.setText(item.getContent());
            // The zone shows the chosen message's text with its small image hidden.
            activity.productSmallImage.setVisibility(View.GONE);
            activity.productZone.setVisibility(View.VISIBLE);
            return;
        }
        if (msg.what == 703) {
            if (!activity.messageAdapter.getMessages().isEmpty()) {
                // Index 0 is the newest message, taken as the reply just sent; with an empty list
                // only the toast shows.
                activity.messageAdapter.getMessages().get(0).setStatus(msg.arg1 == 1);
                activity.messageAdapter.notifyDataSetChanged();
            }
            if (msg.arg1 != 1) {
                DialogUtil.showToast(activity, R.string.ae_message_unsent);
            }
            return;
        }
        // Done before arg1 is checked, so a failed load does not leave the dialog, the refresh or
        // the load-more running.
        DialogUtil.dismiss(activity.loadingDialog);
        activity.messageList.stopRefresh();
        activity.messageList.stopLoadMore();
        activity.loadingMore = false;
        if (msg.arg1 != 1) {
            DialogUtil.showToast(activity, R.string.ae_message_failed);
            return;
        }
        // Its items are NoticeContentItem objects, cast one by one below.
        RequestManager.ListPage page = (RequestManager.ListPage) msg.obj;
        if (msg.what == 704) {
            // Any other page answer keeps what is held and appends its items, which the adapter
            // shows above as older messages.
            activity.messageAdapter.getMessages().clear();
        } else if (page.items.isEmpty()) {
            // With 40 messages held, an empty page sets maxMessageCount to 40.
            activity.maxMessageCount = activity.messageAdapter.getMessages().size();
        }
        for (Object notice : page.items) {
            activity.messageAdapter.getMessages().add(toMessage((NoticeContentItem) notice));
        }
        activity.messageAdapter.notifyDataSetChanged();
    }

    private static MessageItem2 toMessage(NoticeContentItem notice) {
        MessageItem2 item = new MessageItem2();
        // The id comes from the notice's relation through RequestManager.relationOf; the sender
        // name and the seller flag are not set here.
        item.setId(RequestManager.relationOf(notice));
        item.setContent(notice.title);
        // gmtCreate is read into a long by MessageListHandler.parseLong, the value the adapter
        // later formats as the time.
        item.setTime(MessageListHandler.parseLong(notice.gmtCreate));
        return item;
    }
}
