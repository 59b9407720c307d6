/*
 * A horizontal strip of quick replies that filters the full reply set by what the user types and
 * passes the chosen reply's text to a listener. Construction inflates the layout into this view,
 * builds the adapter over an empty list, and then wires up the RecyclerView.
 * doFilterQuickReplyKeyWork later refills that same list from QuickReplyDataManager and shows or
 * hides the panel. The panel and adapter share one list object, so filtering only changes its
 * contents and then notifies the adapter.
 */
package com.zalnotra.msg.ui.quickandautoreply.sellerquickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.R;
import com.zalnotra.msg.ui.component.quickreplypanel.QuickReplyItemDecoration;
import com.zalnotra.msg.ui.quickandautoreply.QuickReplyDataManager;
import com.zalnotra.msg.ui.quickandautoreply.adapters.SellerQuickReplyAdapter;
import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.taobao.message.uicommon.listener.EventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 快捷回复控件
 */
public class SellerQuickReplyPanel extends LinearLayout {

    public static final String TAG = "SellerQuickReplyPanel";

    private Context mContext;
    private LinearLayout mQuickReplyRoot;
    private RecyclerView mRecyclerView;

    private SellerQuickReplyAdapter mAdapter;
    /**
     * Backing list handed to the adapter; it is refilled in place and never replaced by another
     * list.
     */
    private List<SellerQuickReplyInfo> mReplyInfos;

    public EventListener mEventListener;

    private ItemClickListener mListener;

    public interface ItemClickListener{
        void onItemClicked(String content);
    }

    public SellerQuickReplyPanel(Context context) {
        this(context, null);
    }

    public SellerQuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SellerQuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }


    /**
     * Order matters here: the layout must be inflated before findViewById runs, and mContext and
     * mAdapter must exist before initFindView sets the adapter.
     */
    private void initWholeView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel, this);
        mContext = context;
        initData();
        initFindView();
    }

    /**
     * 初始化数据源
     */
    private void initData() {
        mReplyInfos = new ArrayList<>();
        mAdapter = new SellerQuickReplyAdapter(mContext,mReplyInfos);
    }

    /**
     * 找到控件关联数据等
     */
    private void initFindView() {
        mQuickReplyRoot = findViewById(R.id.layout_quickreply_root);
        mRecyclerView = findViewById(R.id.recyclerView_quickreply);
        // Horizontal and not reversed, so the replies scroll sideways in their stored order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        int padding = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        QuickReplyItemDecoration decoration = new QuickReplyItemDecoration(padding);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setListener(new SellerQuickReplyAdapter.OnQuickReplyClicked() {
            @Override
            public void onReplyBtnClicked(SellerQuickReplyInfo info) {
                // Entries with no text are ignored, so the listener only ever receives a non-empty
                // string.
                if (info == null||TextUtils.isEmpty(info.value)) {
                    return;
                }
                if (mListener!=null){
                    mListener.onItemClicked(info.value);
                }
            }
        });

    }

    /**
     * Applies a case-insensitive substring filter. For input "hi", the reply "Hi there" is kept
     * and "Thanks" is dropped, and the panel is shown only if at least one reply matches. Empty
     * input, or no stored replies, hides the panel without touching the current list.
     */
    public void doFilterQuickReplyKeyWork(String str) {
        if (TextUtils.isEmpty(str)) {
            setVisibility(View.GONE);
        } else {
            List<SellerQuickReplyInfo> replies = QuickReplyDataManager.getInstance().getReplies();
            if (replies != null && !replies.isEmpty()) {
                mReplyInfos.clear();
                for (int i = 0; i < replies.size(); i++) {
                    if (replies.get(i).value.toLowerCase().contains(str.toLowerCase())) {
                        mReplyInfos.add(replies.get(i));
                    }
                }
                if (mReplyInfos == null || mReplyInfos.isEmpty()) {
                    setVisibility(View.GONE);
                } else {
                    setVisibility(View.VISIBLE);
                }
                // Passing the same keyword to the adapter lets each row highlight the part that
                // matched.
                mAdapter.setKeyword(str);
                mAdapter.notifyDataSetChanged();
            } else {
                setVisibility(View.GONE);
            }
        }
    }

    public void setItemClickListener(ItemClickListener listener){
        mListener = listener;
    }

}
