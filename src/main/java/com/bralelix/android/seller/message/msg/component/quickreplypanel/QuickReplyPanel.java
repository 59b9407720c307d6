/*
 * Shows a horizontal strip of quick replies inside a chat screen, but only when the quick reply
 * feature is switched on in config; otherwise the view is built empty and its data members stay
 * null. Construction inflates the layout, creates the shared list, adapter and presenter, wires
 * the list, then queues a load request. The presenter answers through showQuickReplies, which
 * refills the shared list, and a tap on a row asks the presenter to send that reply. Both results
 * are also reported as events, handed to a dispatch parent when one is set or else to the event
 * listener.
 */
package com.bralelix.android.seller.message.msg.component.quickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.PageHandler;
import com.bralelix.android.seller.message.msg.component.quickreplypanel.beans.QuickReplyInfo;

import app.chat.ConfigUtil;
import app.chat.quickreply.QuickReplyPresenter;
import app.chat.quickreply.QuickReplyView;
import app.chat.quickreply.SpacingDecoration;
import app.message.event.MessageClickListener;
import app.res.DimenRes2;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;
import message.quickreply.QuickReplyActionHandler;
import page.DispatchParent;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyPanel extends LinearLayout implements QuickReplyView {
    public Context context;
    public List<QuickReplyInfo> quickReplyList;
    public QuickReplyAdapter adapter;
    public QuickReplyPresenter presenter;
    public LinearLayout replyContainer;
    public RecyclerView recyclerView;
    public MessageClickListener eventListener;
    public String identifier;
    public PageHandler pageHandler;
    public String accountId;
    public String conversationCode;
    public String fromCode;
    public DispatchParent dispatchParent;

    public QuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Posting defers the request until the current main thread work finishes, so setters called
     * right after construction, such as setAccountId and setFromCode, are already applied when
     * editQuickReply reads accountId and fromCode.
     */
    private void getData() {
        post(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.editQuickReply(accountId, fromCode);
                }
            }
        });

    }

    @Override
    public boolean dispatchEvent(Event<?> event) {
        event.source = "QuickReplyPanel";
        if (dispatchParent != null) {
            return dispatchParent.dispatchEvent(event);
        } else if (eventListener != null) {
            eventListener.onEvent2(event);
            return true;
        }
        return false;
    }

    public DispatchParent getDispatchParent() {
        return dispatchParent;
    }

    /**
     * Must run before initView, which attaches this adapter to the RecyclerView and registers its
     * click listener; registering the panel with the presenter is what routes loaded results into
     * showQuickReplies.
     */
    public final void initData() {
        quickReplyList = new ArrayList<>();
        adapter = new QuickReplyAdapter(context, quickReplyList);
        presenter = new QuickReplyActionHandler(context);
        presenter.setQuickReplyView(this);
    }

    public final void initView() {
        replyContainer = findViewById(ResourceIds.quickReplyContainer);
        recyclerView = findViewById(ResourceIds.quickReplyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        int spacing = getResources().getDimensionPixelOffset(DimenRes2.quickReplyItemSpacing);
        SpacingDecoration itemDecoration = new SpacingDecoration(spacing);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnQuickReplyClickListener(new QuickReplyAdapter.OnQuickReplyClickListener() {
            @Override
            public void onQuickReplyClick(QuickReplyInfo quickReplyInfo) {
                // Entries with null or empty text are dropped, so neither a send request nor an
                // event happens for them.
                if (quickReplyInfo != null && !TextUtils.isEmpty(quickReplyInfo.getTxt())) {
                    if (presenter != null) {
                        presenter.sendQuickReply(identifier, pageHandler, quickReplyInfo, accountId);
                    }
                    Event event = new Event("event_quick_reply_btn_default");
                    event.arg0 = quickReplyInfo;
                    dispatchEvent(event);
                }
            }
        });
    }

    /**
     * When the flag is off this returns before anything is inflated, leaving adapter, presenter
     * and the views null; the adapter null checks in the setters cover that case.
     */
    public final void init(Context context) {
        // The panel stays empty unless quick replies are switched on in the config.
        if (!ConfigUtil.isFeatureEnabled("config_param_key_quick_reply_open")) {
            return;
        }
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.quickReplyPanelLayout, this);
        this.context = context;
        initData();
        initView();
        getData();
    }


    @Override
    public void showQuickReplies(List<QuickReplyInfo> quickReplyInfo) {
        // A null list hides the strip; a non-null list, even an empty one, shows it and replaces
        // the contents of the shared list in place, which is the same list the adapter reads,
        // before the rows are refreshed.
        if (quickReplyInfo != null) {
            replyContainer.setVisibility(VISIBLE);
            quickReplyList.clear();
            quickReplyList.addAll(quickReplyInfo);
            adapter.notifyDataSetChanged();
            Event event = new Event("event_quick_reply_resp_data");
            event.arg0 = quickReplyInfo;
            dispatchEvent(event);
        } else {
            replyContainer.setVisibility(GONE);
        }
    }

    @Override
    public void setEventListener(MessageClickListener listener) {
        this.eventListener = listener;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setPageHandler(PageHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
        if (adapter != null) {
            adapter.setAccountId(accountId);
        }
    }

    public void setConversationCodeId(String conversationCode) {
        this.conversationCode = conversationCode;
        if (adapter != null) {
            adapter.setConversationCode(conversationCode);
        }
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setDispatchParent(DispatchParent parent) {
        this.dispatchParent = parent;
    }
}
