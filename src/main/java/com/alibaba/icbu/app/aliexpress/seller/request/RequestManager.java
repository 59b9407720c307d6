package com.alibaba.icbu.app.aliexpress.seller.request;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bralelix.android.seller.mine.bean.req.FeedbackReq;
import com.bralelix.android.seller.mine.repository.MineRepository;
import com.bralelix.seller.android.notice.pojo.NoticeListResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import seller.notice.NoticeRequestFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The older pages' requests to the server. Each answer comes back to the page's handler as a
 * message with the code the page gave: arg1 is 1 when the server took the request, 0 when it did
 * not; obj holds the error when the request failed.
 */
public class RequestManager {

    private final Context context;
    private final CompositeDisposable requests = new CompositeDisposable();
    /** Raised by cancelAll: an answer to a request of an older round reaches no page. */
    private int round;
    /** Per list type, where its next page starts (the last notice's time). */
    private final Map<String, String> cursors = new HashMap<>();

    public RequestManager(Context context) {
        this.context = context;
    }

    /** Sends the user's feedback text through the app's feedback request. */
    public void submitFeedback(final Handler handler, final int what, String feedback) {
        FeedbackReq request = new FeedbackReq();
        request.description = feedback;
        requests.add(MineRepository.Companion.getInstance()
                .submitFeedback((Application) context.getApplicationContext(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> Message.obtain(handler, what, response.getSuccess() ? 1 : 0, 0).sendToTarget(),
                        error -> Message.obtain(handler, what, 0, 0, error).sendToTarget()));
    }

    /** Drops the requests under way: their answers reach no page. */
    public void cancelAll() {
        requests.clear();
        round++;
    }

    public void cancelRequests() {
        cancelAll();
    }

    /**
     * A page of a list of notices (the type "message_sys_ae" is the seller's system notices, of
     * every category), page 1 being the newest; the server decides the page's size. The handler
     * gets a ListPage as obj, with the page's unread notices counted when countUnread is set.
     */
    public void requestList(final Handler handler, final int what, final String type, int page, int pageSize,
            final boolean countUnread) {
        String startTime = page <= 1 ? "" : cursors.containsKey(type) ? cursors.get(type) : "";
        final int sentRound = round;
        NoticeRequestFactory.INSTANCE.messageListRequest("", "", startTime, "false").execute(result -> {
            if (sentRound != round) {
                return;
            }
            Object data = result.getData();
            if (!result.isSuccessful() || !(data instanceof NoticeListResult) || ((NoticeListResult) data).result == null) {
                Message.obtain(handler, what, 0, 0, result.getException()).sendToTarget();
                return;
            }
            NoticeListResult.NoticeList list = ((NoticeListResult) data).result;
            ListPage listPage = new ListPage();
            listPage.items = list.dataSource == null ? new ArrayList<>() : new ArrayList<>(list.dataSource);
            listPage.hasNext = "true".equals(list.hasNext);
            for (NoticeListResult.NoticeContentItem item : list.dataSource == null
                    ? new ArrayList<NoticeListResult.NoticeContentItem>() : list.dataSource) {
                cursors.put(type, item.gmtCreate);
                if (countUnread && !"true".equals(item.isRead)) {
                    listPage.unread++;
                }
            }
            Message.obtain(handler, what, 1, 0, listPage).sendToTarget();
        });
    }

    /** A page of an assistant's messages (its type names the assistant): the seller's notices, as requestList. */
    public void requestAssistantMessages(Handler handler, int what, String type, int page, int pageSize,
            boolean countUnread) {
        requestList(handler, what, type, page, pageSize, countUnread);
    }

    /**
     * The summary of each message type given (comma-separated), as a JSON object by type: its new
     * (unread) count, the newest message's text and time. The types' messages are the seller's
     * notices, as the assistants' pages show them: each type is told the first page's summary.
     */
    public void requestUnreadSummary(final Handler handler, final int what, final String types) {
        requestList(new Handler(Looper.getMainLooper(), answer -> {
            if (answer.arg1 != 1) {
                Message.obtain(handler, what, 0, 0, answer.obj).sendToTarget();
                return true;
            }
            ListPage page = (ListPage) answer.obj;
            JSONObject summaries = new JSONObject();
            try {
                JSONObject summary = new JSONObject();
                summary.put("newCount", page.unread);
                if (!page.items.isEmpty()) {
                    NoticeListResult.NoticeContentItem newest = (NoticeListResult.NoticeContentItem) page.items.get(0);
                    summary.put("newestContent", newest.title);
                    summary.put("newestTime", newest.gmtCreate != null && newest.gmtCreate.matches("\\d+")
                            ? Long.parseLong(newest.gmtCreate) : -1);
                }
                for (String type : types.split(",")) {
                    summaries.put(type, summary);
                }
            } catch (JSONException e) {
                Message.obtain(handler, what, 0, 0, e).sendToTarget();
                return true;
            }
            Message.obtain(handler, what, 1, 0, summaries).sendToTarget();
            return true;
        }), what, types, 1, 0, true);
    }

    /** A page of the site messages (the seller's notices, each a thread of one message), as requestList. */
    public void requestMessageList(Handler handler, int what, int page) {
        requestList(handler, what, "message_ae_messagecenter", page, 0, true);
    }

    /**
     * A page of a site-message thread's messages, newest first: page 1 is the thread's notice, looked
     * up through the notice list's pages (relationOf names its thread); a notice has no older messages,
     * so a later page is empty.
     */
    public void requestMessageDetail(Handler handler, int what, int page, long sellerAdminSeq, long relationId) {
        if (page > 1) {
            ListPage empty = new ListPage();
            empty.items = new ArrayList();
            Message.obtain(handler, what, 1, 0, empty).sendToTarget();
            return;
        }
        findThread(handler, what, relationId, 1);
    }

    private void findThread(final Handler handler, final int what, final long relationId, final int page) {
        requestList(new Handler(Looper.getMainLooper(), answer -> {
            if (answer.arg1 != 1) {
                Message.obtain(handler, what, 0, 0, answer.obj).sendToTarget();
                return true;
            }
            ListPage listPage = (ListPage) answer.obj;
            ListPage thread = new ListPage();
            thread.items = new ArrayList();
            for (Object item : listPage.items) {
                if (relationOf((NoticeListResult.NoticeContentItem) item) == relationId) {
                    thread.items.add(item);
                }
            }
            if (thread.items.isEmpty() && listPage.hasNext) {
                findThread(handler, what, relationId, page + 1);
            } else {
                Message.obtain(handler, what, 1, 0, thread).sendToTarget();
            }
            return true;
        }), what, "relation_" + relationId, page, 0, false);
    }

    /** The site-message thread of a notice: its id's hash. */
    public static long relationOf(NoticeListResult.NoticeContentItem notice) {
        return notice.id == null ? 0 : notice.id.hashCode();
    }

    /**
     * A reply to a site message: no request of the app sends one (the notices take no reply), so the
     * handler is told that it was not sent.
     */
    public void sendReply(Handler handler, int what, String message, Long buyerSeq, Long adminSeq,
            Long sellerAdminSeq, String receiverType, Long replyToId) {
        Message.obtain(handler, what, 0, 0, new UnsupportedOperationException("site message reply")).sendToTarget();
    }

    /** A page of a list: its items, whether another page follows, and its unread items. */
    public static class ListPage {
        public List items;
        public boolean hasNext;
        public int unread;
    }
}
