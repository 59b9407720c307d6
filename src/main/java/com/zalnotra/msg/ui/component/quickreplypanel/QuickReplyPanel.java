/*
 * Horizontal quick-reply bar whose items come from a QuickReplyPresenter. If the config switch is
 * off, nothing is inflated and no data is requested. Otherwise the constructor builds the list and
 * adapter, wires the RecyclerView, and posts a remote fetch. The presenter answers through
 * refreshListView, which fills or hides the bar and dispatches the data. Taps are reported to the
 * presenter and then dispatched as an event. Events go to the dispatch parent if one is set, else
 * to the event listener.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import module.im.ui.base.R;
import module.im.ui.base.component.quickreply.presenter.QuickReplyPresenter;
import module.im.ui.base.config.ConfigSwitch;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.taobao.message.opensdk.widget.listener.IEventDispatch;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.PageHandler;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyPanel extends LinearLayout implements QuickReplyInterface.IQuickReplyView {
    /**
     * Stamped as the source of every dispatched event.
     */
    public static final String TAG = "QuickReplyPanel";
    /**
     * Event sent when an item is tapped; arg0 is the tapped QuickReplyInfo.
     */
    public static final String EVENT_QUICK_REPLY_BTN_DEFAULT = "event_quick_reply_btn_default";
    /**
     * Event sent when items arrive; arg0 is the list from the presenter.
     */
    public static final String EVENT_QUICK_REPLY_RESP_DATA = "event_quick_reply_resp_data";

    public EventListener mEventListener;
    /**
     * Takes priority over mEventListener in dispatch.
     */
    private IEventDispatch mDispatchParent;
    private Context mContext;
    private LinearLayout mQuickReplyRoot;
    private RecyclerView mRecyclerView;
    private QuickReplyAdapter mAdapter;
    /**
     * The same list object the adapter reads, so it is only changed in place.
     */
    private List<QuickReplyInfo> mReplyInfos;
    private QuickReplyInterface.IQuickReplyPresener mQuickReplyPresenter;
    /**
     * These four values are set by setters and read when the fetch runs or an item is tapped.
     */
    private String mAccountId;
    private String fromCode;
    private String mIdentifier;
    private PageHandler mPageHandler;

    public QuickReplyPanel(Context context) {
        this(context, null);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickReplyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWholeView(context);
    }

    private void initWholeView(Context context) {
        boolean quickReplyOpen = ConfigSwitch.isOpen("config_param_key_quick_reply_open");
        if (!quickReplyOpen) {
            return;
        }
        this.setOrientation(VERTICAL);
        // Inflates the panel layout into this view, which is why findViewById works in
        // initFindView.
        LayoutInflater.from(context).inflate(R.layout.msg_opensdk_quickreply_panel, this);
        mContext = context;
        // initData runs before initFindView because the adapter must exist before it is set on the
        // RecyclerView.
        initData();
        initFindView();
        getData();
    }

    private void getData() {
        // Posting delays the fetch until after the current code, so account id and from-code set
        // right after construction in the same run are used.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (mQuickReplyPresenter != null) {
                    mQuickReplyPresenter.remoteGetDatas(mAccountId, fromCode);
                }
            }
        });
    }

    private void initData() {
        mReplyInfos = new ArrayList<>();
        // The adapter gets this same list, so clear and addAll in refreshListView are visible to
        // it.
        mAdapter = new QuickReplyAdapter(mContext, (ArrayList<QuickReplyInfo>) mReplyInfos);
        //推荐使用已经提供的 Presenter
        mQuickReplyPresenter = new QuickReplyPresenter(mContext);
        //需要调用 View 层对应的方法
        mQuickReplyPresenter.setView(this);
    }


    private void initFindView() {
        mQuickReplyRoot = (LinearLayout) findViewById(R.id.layout_quickreply_root);
        mRecyclerView = (RecyclerView) findViewById(R.id
            .recyclerView_quickreply);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // Pixel spacing for QuickReplyItemDecoration.
        int space = getResources().getDimensionPixelOffset(R.dimen.quick_reyple_padding);
        QuickReplyItemDecoration itemDecoration = new QuickReplyItemDecoration(space);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setClickListener(new QuickReplyAdapter.OnQuickReplyClicked() {
            @Override
            public void onReplyBtnClicked(QuickReplyInfo quickReplyInfo) {
                // Null items or items with empty text cause neither a presenter call nor an event.
                if (quickReplyInfo == null || TextUtils.isEmpty(quickReplyInfo.getTxt())) {
                    return;
                }
                if (mQuickReplyPresenter != null) {
                    // The presenter is told first, then the event is dispatched.
                    mQuickReplyPresenter.remoteOnQuickReplyClicked(mIdentifier, mPageHandler, quickReplyInfo, mAccountId);
                }
                Event<QuickReplyInfo> event = new Event<>(EVENT_QUICK_REPLY_BTN_DEFAULT);
                event.arg0 = quickReplyInfo;
                dispatch(event);
            }
        });
    }

    @Override
    public void refreshListView(List<QuickReplyInfo> replyInfos) {
        // Null hides the bar. An empty list shows it with no items and still dispatches the data
        // event.
        if (replyInfos != null) {
            mQuickReplyRoot.setVisibility(VISIBLE);
            // Replaced in place rather than reassigned, since the adapter holds this list.
            mReplyInfos.clear();
            mReplyInfos.addAll(replyInfos);
            mAdapter.notifyDataSetChanged();
            Event<List<QuickReplyInfo>> event = new Event<>(EVENT_QUICK_REPLY_RESP_DATA);
            // The event carries the presenter's list, not the panel's internal copy.
            event.arg0 = replyInfos;
            dispatch(event);
        } else {
            mQuickReplyRoot.setVisibility(GONE);
        }

    }

    @Override
    public boolean dispatch(Event<?> event) {
        event.source = TAG;
        // With neither a parent nor a listener, the event is dropped and false is returned.
        if (null != mDispatchParent) {
            return mDispatchParent.dispatch(event);
        } else if (mEventListener != null) {
            mEventListener.onEvent(event);
            return true;
        }
        return false;
    }

    @Override
    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    @Override
    public IEventDispatch getDispatchParent() {
        return mDispatchParent;
    }

    @Override
    public void setDispatchParent(IEventDispatch parent) {
        mDispatchParent = parent;
    }

    public void setAccountId(String mAccountId) {
        this.mAccountId = mAccountId;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setIdentifier(String identifier) {
        this.mIdentifier = identifier;
    }

    public void setPageHandler(PageHandler pageHandler) {
        mPageHandler = pageHandler;
    }

}
