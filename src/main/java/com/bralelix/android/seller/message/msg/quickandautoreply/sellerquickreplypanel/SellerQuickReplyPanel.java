/*
 * Shows a vertical panel of stored quick replies that match what the seller types, and hands a
 * tapped reply back to its host. Construction inflates the layout, then creates the list and
 * adapter, then binds the RecyclerView. That order matters because view binding attaches the
 * adapter created just before. showFilteredReplies refills quickReplyList in place, the same list
 * object passed to the adapter at creation, and then notifies the adapter. A tap is logged for
 * tracking with the account and conversation ids from the setters, then passed on as plain text to
 * the OnReplySelectedListener.
 */
package com.bralelix.android.seller.message.msg.quickandautoreply.sellerquickreplypanel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bralelix.android.seller.message.msg.quickandautoreply.beans.SellerQuickReplyInfo;
import com.bralelix.service.utils.AndroidUtil;

import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import app.ui.divider.ListDividerDecoration;

import chat.settings.ImTrackerKt;

import quickreply.SearchReplyAdapter;

import java.util.ArrayList;
import java.util.List;

import message.quickreply2.QuickReplyManager;

public class SellerQuickReplyPanel extends LinearLayout {

    /**
     * Instrumentation hook. Every method first asks InstrumentAPI whether it supports that
     * method's id; if it does, the call is forwarded to the hook and the method's own body is
     * skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public Context context;
    public LinearLayout container;
    public RecyclerView recyclerView;
    /**
     * Created once in initAdapter and afterwards only cleared and refilled, so it stays the list
     * object handed to the adapter.
     */
    public List<SellerQuickReplyInfo> quickReplyList;
    public SearchReplyAdapter adapter;
    public OnReplySelectedListener itemClickListener;
    /**
     * Both ids are used for click tracking and are also pushed into the adapter by their setters.
     * They stay null until set.
     */
    public String accountId;
    public String conversationCodeId;


    /**
     * Host callback. It receives only reply text, and only when that text is non-empty.
     */
    public interface OnReplySelectedListener {
        void onReplySelected(String reply);
    }

    public SellerQuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellerQuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Hides the panel when the input is empty or no stored replies exist. Otherwise it keeps
     * replies whose text contains filterText, ignoring case, except those of equal length, which
     * can only be the exact match. With filter "hi", "Hi there" is kept and "HI" is skipped.
     */
    public void showFilteredReplies(String filterText) {
        if (InstrumentAPI.support($surgeonFlag, "-647599088")) {
            $surgeonFlag.surgeon$dispatch("-647599088", new Object[]{this, filterText});
            return;
        }
        if (TextUtils.isEmpty(filterText)) {
            setVisibility(View.GONE);
        } else {
            List<SellerQuickReplyInfo> rawList = QuickReplyManager.getInstance().getReplies();
            if (rawList == null || rawList.isEmpty()) {
                setVisibility(View.GONE);

            } else {
                // Cleared in place rather than replaced, so the adapter keeps referring to the
                // same list object.
                quickReplyList.clear();

                for (int i = 0; i < rawList.size(); i++) {
                    String originContent = rawList.get(i).value.toLowerCase();
                    //跳过与搜索内容完全相同的回复
                    if (originContent.contains(filterText.toLowerCase()) && originContent.length() != filterText.toLowerCase().length()) {
                        quickReplyList.add(rawList.get(i));

                    }
                }
                if (quickReplyList == null || quickReplyList.isEmpty()) {
                    setVisibility(View.GONE);
                    // The refresh still runs while the panel is hidden, so the adapter drops rows
                    // from the previous filter.
                    adapter.notifyDataSetChanged();
                } else {
                    // The keyword is set before the refresh so the rebuilt rows see the new filter
                    // text.
                    adapter.setKeyword(filterText);
                    adapter.notifyDataSetChanged();
                    setVisibility(View.VISIBLE);

                    // Shows at most three rows at 42dp each, with a 45dp floor: one match gives
                    // 42dp, raised to 45dp; two give 84dp; five are capped at three, giving 126dp.
                    int showItemCount = quickReplyList.size() < 3 ? quickReplyList.size() : 3;
                    int recyclerViewHeight = showItemCount * AndroidUtil.dpToPx(context, 42f);
                    int minHeight = AndroidUtil.dpToPx(context, 45f);
                    if (recyclerViewHeight < minHeight) {
                        recyclerViewHeight = minHeight;
                    }
                    // Changes the existing layout params object in place instead of assigning new
                    // params.
                    recyclerView.getLayoutParams().height = recyclerViewHeight;
                }
            }

        }
    }

    /**
     * Must run before initViews, which attaches this adapter to the RecyclerView.
     */
    public final void initAdapter() {
        if (InstrumentAPI.support($surgeonFlag, "-322545862")) {
            $surgeonFlag.surgeon$dispatch("-322545862", new Object[]{this});
            return;
        }
        quickReplyList = new ArrayList<>();
        adapter = new SearchReplyAdapter(context, quickReplyList);
    }

    public final void initViews() {
        if (InstrumentAPI.support($surgeonFlag, "1622206182")) {
            $surgeonFlag.surgeon$dispatch("1622206182", new Object[]{this});
            return;
        }
        container = findViewById(ResourceIds.quickReplyContainer);
        recyclerView = findViewById(ResourceIds.quickReplyRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        // 添加自定义分隔线装饰器
        ListDividerDecoration dividerDecoration = new ListDividerDecoration(context);
        dividerDecoration.setDividerStyle(AndroidUtil.dpToPx(context, 1), Color.parseColor("#DFE0E3"));
        // The divider is also drawn after the last row. It is 1dp thick and padded by 14dp in both
        // setPadding values.
        dividerDecoration.setHideLastDivider(false);
        dividerDecoration.setPadding(AndroidUtil.dpToPx(context, 14), AndroidUtil.dpToPx(context, 14));
        recyclerView.addItemDecoration(dividerDecoration);

        recyclerView.setAdapter(adapter);


        adapter.setListener(new SearchReplyAdapter.SearchReplyListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void onReplyClick(SellerQuickReplyInfo reply) {
                if (InstrumentAPI.support($surgeonFlag, "311260689")) {
                    $surgeonFlag.surgeon$dispatch("311260689", new Object[]{this, reply});
                    return;
                }
                // Tracking fires for any non-null reply, even one with empty text. The host is
                // notified only when the text is present and a listener is set.
                if (reply != null) {
                    ImTrackerKt.trackQuickReplyClick(accountId, conversationCodeId, reply);
                }
                if (reply != null && !TextUtils.isEmpty(reply.value)) {
                    if (itemClickListener != null) {
                        itemClickListener.onReplySelected(reply.value);
                    }
                }
            }
        });
    }


    public final void init(Context context) {
        if (InstrumentAPI.support($surgeonFlag, "-886800290")) {
            $surgeonFlag.surgeon$dispatch("-886800290", new Object[]{this, context});
            return;
        }
        // Inflates the layout into this panel itself, then stores the context before initAdapter
        // and initViews read it.
        LayoutInflater.from(context).inflate(ResourceIdsPrimary.sellerQuickReplyPanelLayout, this);
        this.context = context;
        initAdapter();
        initViews();
    }

    /**
     * Stores the id for tracking and forwards it to the adapter as its track page. The null check
     * matters only if this is called before init has created the adapter.
     */
    public void setAccountId(String accountId) {
        if (InstrumentAPI.support($surgeonFlag, "1473704312")) {
            $surgeonFlag.surgeon$dispatch("1473704312", new Object[]{this, accountId});
            return;
        }
        this.accountId = accountId;
        if (adapter != null) {
            adapter.setTrackPage(accountId);
        }
    }

    /**
     * Same pattern as setAccountId: the id is kept for tracking and forwarded to the adapter as
     * its track source.
     */
    public void setConversationCodeId(String conversationCodeId) {
        if (InstrumentAPI.support($surgeonFlag, "-95115501")) {
            $surgeonFlag.surgeon$dispatch("-95115501", new Object[]{this, conversationCodeId});
            return;
        }
        this.conversationCodeId = conversationCodeId;
        if (adapter != null) {
            adapter.setTrackSource(conversationCodeId);
        }
    }

    public void setItemClickListener(OnReplySelectedListener listener) {
        if (InstrumentAPI.support($surgeonFlag, "-2034989117")) {
            $surgeonFlag.surgeon$dispatch("-2034989117", new Object[]{this, listener});
            return;
        }
        this.itemClickListener = listener;
    }


}
