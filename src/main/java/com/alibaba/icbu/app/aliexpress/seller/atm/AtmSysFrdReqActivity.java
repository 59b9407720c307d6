/*
 * Lists incoming friend-request messages and lets the user page through them, refresh them and act
 * on them. The requests list is the same object given to FriendRequestAdapter, so every change to
 * it is followed by notifyDataSetChanged. A load starts a RequestLoadThread, and results arrive in
 * handleMessage as arg1 1 with a List. handleMessage adds them in a mode chosen by the refreshing
 * flag, fetches any missing sender profiles, then clears loading and the progress dialog. In
 * onCreate a separate handler is registered with the message center under 3 and unregistered on
 * destroy, and a static instance keeps one screen alive at a time.
 */
package com.alibaba.icbu.app.aliexpress.seller.atm;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.icbu.app.aliexpress.seller.R;
import com.alibaba.icbu.app.aliexpress.seller.activity.BaseActivity;
import com.alibaba.icbu.app.aliexpress.seller.atm.adapter.FriendRequestAdapter;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatMessage;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.ChatSession;
import com.alibaba.icbu.app.aliexpress.seller.atm.model.FriendRequest;
import com.alibaba.icbu.app.aliexpress.seller.atm.util.HistoryLoader;
import com.alibaba.icbu.app.aliexpress.seller.provider.data.SessionProvider;
import com.alibaba.icbu.app.aliexpress.seller.ui.LoadMoreListView;
import com.alibaba.icbu.app.aliexpress.seller.ui.OnRefreshListener;
import com.alibaba.icbu.app.aliexpress.seller.util.DialogUtil;
import com.alibaba.icbu.app.aliexpress.seller.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AtmSysFrdReqActivity extends BaseActivity implements Handler.Callback,
        OnRefreshListener {

    /**
     * Public, so other classes can reach the live screen. onCreate finishes any previous screen,
     * and onDestroy clears the field only if it still refers to itself.
     */
    public static AtmSysFrdReqActivity instance;

    /**
     * loadRequests returns early while loading is true, and handleMessage clears it. refreshing is
     * set by onRefresh and controls both the insert mode and the end of the refresh animation.
     */
    boolean loading = false;
    boolean refreshing = false;
    /**
     * The request list view.
     */
    private LoadMoreListView requestListView;

    /**
     * The adapter.
     */
    private FriendRequestAdapter adapter;

    /**
     * The back view.
     */
    private View backView;

    /**
     * Its messages go to FriendRequestMessageCallback, not to handleMessage. It is attached to the
     * message center only between onCreate and onDestroy.
     */
    private Handler handler = new Handler(new FriendRequestMessageCallback(this));

    /**
     * Passed to HistoryLoader, so messages sent to it are delivered to this class's handleMessage.
     */
    Handler callbackHandler = new Handler(this);

    /**
     * The list of friend requests.
     */
    List requests = new ArrayList();

    /**
     * Rises only for requests appended at the end and falls on each removal. Requests prepended by
     * a refresh or the first load are not counted.
     */
    int requestCount = 0;

    int pageSize = 10;

    /**
     * progress dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Builds a FriendRequest from a channel message, with an empty extra string and the sender
     * profile taken from the local SessionProvider. A request whose profile is still null is
     * picked up later in handleMessage, which fetches it.
     */
    FriendRequest convertMessage(com.alibaba.mobileim.channel.message.ChannelMessage msg) {

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setMessageId(msg.getId());
        chatMessage.setSenderId(msg.getAuthor());
        chatMessage.setContent(msg.getContent());
        chatMessage.setExtra("");
        chatMessage.setStatus(msg.getState());
        chatMessage.setMessageType(msg.getType());

        ChatSession session = SessionProvider
                .findProfile(msg.getAuthor());

        FriendRequest request = new FriendRequest();
        request.setMessage(chatMessage);
        request.setProfile(session);

        return request;

    }

    /**
     * Updates only the first request whose message id matches, then redraws. A null session, or an
     * id with no match, changes nothing.
     */
    void updateRequest(ChatSession session, long requestId) {

        if (session != null) {
            for (Iterator it = requests.iterator(); it.hasNext();) {
                FriendRequest request = (FriendRequest) it.next();
                if (request.getMessage().getMessageId() == requestId) {
                    request.setProfile(session);
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

    }

    /**
     * Wraps one request in a one-element list. That local list shadows the requests field, which
     * addRequests reaches as this.requests.
     */
    void addRequest(FriendRequest request, LoadMode mode) {
        List requests = new ArrayList();
        requests.add(request);
        addRequests(requests, mode);

    }

    /**
     * A null or empty batch, or a null mode, is ignored, so no redraw or scroll happens.
     */
    private void addRequests(List requests, LoadMode mode) {

        if (requests == null || requests.size() <= 0 || mode == null) {
            return;
        }

        // Refresh and first-load batches are inserted one at a time at index 0, which reverses the
        // batch ahead of the old items: adding [A, B, C] to [X] gives [C, B, A, X].
        if (LoadMode.ADD_TO_REFRESH.equals(mode)
                || LoadMode.ADD_TO_INIT_LOAD.equals(mode)) {
            FriendRequest request;
            for (Iterator it = requests.iterator(); it.hasNext(); this.requests
                    .add(0, request))
                request = (FriendRequest) it.next();
        } else {
            // Any other mode appends in order and increases requestCount once per item.
            for (Iterator it = requests.iterator(); it.hasNext(); requestCount++) {
                FriendRequest request = (FriendRequest) it.next();
                this.requests.add(request);
            }

        }

        // The adapter is null until initListView has run, so a batch that arrives earlier is
        // stored but not displayed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (LoadMode.ADD_TO_LAST.equals(mode)
                    || LoadMode.ADD_TO_INIT_LOAD.equals(mode)) {
                // Scrolls to the last row: with 5 items, the selection is position 4.
                requestListView.setSelection(adapter.getCount() - 1);
            } else if (LoadMode.ADD_TO_REFRESH.equals(mode)) {
                // Here size is the new batch, not the whole list. After 3 rows are prepended, the
                // selection moves to position 3, the first row that was already on screen.
                int size = requests.size();
                if (size > 0)
                    requestListView.setSelection(size);
            }

        }

    }

    /**
     * Ids of zero or below are ignored. Only the first request with a matching id is removed, and
     * requestCount goes down by one.
     */
    void removeRequestById(long requestId) {
        if (requestId <= 0)
            return;

        int idx = 0;
        for (int size = requests.size(); idx < size; idx++) {
            FriendRequest request = (FriendRequest) requests.get(idx);
            // Null entries in the list are skipped rather than dereferenced.
            if (request != null && request.getMessage().getMessageId() == requestId) {
                requests.remove(idx);
                requestCount--;
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Initiate list view.
     */
    private void initListView() {

        // back func
        backView = findViewById(R.id.back);
        backView.setOnClickListener(helper);

        // Must be bound before any load result arrives, because addRequests and handleMessage both
        // use this view.
        requestListView = (LoadMoreListView) findViewById(R.id.req_list);

        adapter = new FriendRequestAdapter(this, requests);
        requestListView.setAdapter(adapter);
        requestListView.setOnItemLongClickListener(new RequestLongClickListener(this));

        requestListView.setDividerHeight(0);
        requestListView.setOnRefreshListener(this);

    }

    /**
     * Initialize conversation.
     */
    private void initConversation() {
        // The empty first argument is passed through to HistoryLoader as it is. Results come back
        // through callbackHandler into handleMessage.
        HistoryLoader.load("", this, callbackHandler);
    }

    /**
     * Only positive ids start the background removal.
     */
    public void removeRequest(long requestId) {
        if (requestId > 0) {
            Thread thread = new RequestRemoveThread(this, requestId);
            thread.start();
        }
    }

    /**
     * While a load is running, a second call is dropped. The progress dialog is shown only when
     * asked for, and is dismissed when handleMessage receives arg1 1.
     */
    public void loadRequests(boolean showProgress) {
        if (loading)
            return;
        if (showProgress) {
            progressDialog = DialogUtil.showProgress(this, "",
                    getString(R.string.please_wait), null);
        }
        Thread thread = new RequestLoadThread(this);
        thread.start();
    }

    /**
     * Every request from this sender that still has status 0 becomes 100; requests with any other
     * status keep it. An empty sender id returns without a redraw, but any other id always
     * redraws, even when nothing matched.
     */
    public void markAccepted(String alitnid) {
        if (StringUtil.isEmpty(alitnid))
            return;

        ChatMessage request;
        for (Iterator it = requests.iterator(); it.hasNext();) {
            FriendRequest frequest = (FriendRequest) it.next();
            request = frequest.getMessage();
            if (alitnid.equals(request.getSenderId())
                    && request.getStatus() == 0)
                request.setStatus(100);

        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Same pass as markAccepted, but pending requests with status 0 become 101.
     */
    public void markRejected(String alitnid) {
        if (StringUtil.isEmpty(alitnid))
            return;

        ChatMessage request;
        for (Iterator it = requests.iterator(); it.hasNext();) {
            FriendRequest frequest = (FriendRequest) it.next();
            request = frequest.getMessage();
            if (alitnid.equals(request.getSenderId())
                    && request.getStatus() == 0)
                request.setStatus(101);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        // Setting refreshing before the load makes handleMessage prepend with ADD_TO_REFRESH and
        // end the pull-to-refresh animation.
        refreshing = true;
        loadMore();
    }

    /**
     * Loads without a progress dialog.
     */
    public void loadMore() {
        loadRequests(false);
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.arg1) {
        case 1:
            // A refresh selects ADD_TO_REFRESH; any other load uses ADD_TO_INIT_LOAD. Both modes
            // put the new batch at the top.
            List requests = (List) msg.obj;
            addRequests(requests,
                    refreshing ? LoadMode.ADD_TO_REFRESH
                            : LoadMode.ADD_TO_INIT_LOAD);
            FriendRequest request;

            // This scans the whole list, not just the new batch. Requests whose sender id is not a
            // prefixed id stay without a profile.
            for (Iterator it = this.requests.iterator(); it.hasNext();) { // 加载每个Request的profile
                request = (FriendRequest) it.next();
                if (request.getProfile() == null) {
                    ChatMessage msg2 = request.getMessage();
                    if (msg2 != null && com.alibaba.mobileim.channel.util.AccountUtils.isPrefixedId(msg2
                            .getSenderId())) {
                        AtmLoginManager.getInstance().fetchProfile(
                                msg2.getSenderId(), new RequestProfileCallback(this, msg2));
                    }

                }
            }
            // Ends the refresh animation and resets the flag, so the next plain load uses the
            // first-load mode.
            if (refreshing) {
                requestListView.onRefreshComplete();
                refreshing = false;
            }
            // Runs on every arg1 1 message. DialogUtil.dismiss is passed progressDialog even when
            // no dialog was shown for this load.
            loading = false;
            DialogUtil.dismiss(progressDialog);
            break;

        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list must be initialised before loadRequests, because a fast result would otherwise
        // find no adapter or list view.
        setContentView(R.layout.atm_sysfrdreq_conversation);
        createPage("");
        initListView();
        loadRequests(true);
        initConversation();

        // Registers handler under 3 so message-center events reach this screen. onDestroy removes
        // it by passing null for the same slot.
        AtmLoginManager.getInstance().getMessageCenter().setHandler(this, handler, 3);
        // Closes any earlier request screen so only one of them stays open.
        if (instance != null)
            instance.finish();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this)
            instance = null;

        // Drops the message-center registration so events stop reaching a destroyed screen.
        AtmLoginManager.getInstance().getMessageCenter().setHandler(this, null, 3);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
