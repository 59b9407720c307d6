/*
 * Hosts the chat message list on a pull-to-refresh RecyclerView, which initView inflates. initView
 * also builds a MessageFlowAdapter that shares an h0 built from a DXEngineConfig, registers three
 * event handlers on that h0 under numeric ids, and publishes a static MessageViewEventHandler.
 * Message views registered by type go to the adapter, and views that also convert content go to
 * mMessageFlowConverter as well. Scrolling and pulling are reported to the EventListener as
 * "list_pull", "list_scroll_to_bottom" and "list_scrolled" events. isLoadingMore and the spinner
 * track a history load until completeLoadMore, and notifyLoadHistory then restores the position
 * using the height captured in showLoadMoreView. initView must run before setData,
 * setEventListener, registerMessageView, setReverse or the scroll calls, because they use the
 * adapter, recycler and layout manager it creates.
 */
package com.zalnotra.msg.ui.component.messageflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.im.msg.ui.R;
import chat.im.msg.ui.component.emojirain.EmojiRainManager;
import chat.im.msg.ui.component.messageflow.MessageViewEventHandler;
import chat.im.msg.ui.component.messageflow.message.dinamic.BackEvalEventHandler;
import chat.im.msg.ui.component.messageflow.message.dinamic.DinamicInitializer;
import chat.im.msg.ui.component.messageflow.message.dinamic.StarEditEventHandler;
import chat.im.msg.ui.component.messageflow.message.dinamic.StarEvalEventHandler;
import chat.im.msg.ui.util.EmojiRainConfig;
import b.o.d.y.h0;

import com.zalnotra.msg.ui.component.emojirain.BelriLinViewNew;
import com.zalnotra.msg.ui.fragment.MessageListFragment;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayout;
import com.zalnotra.msg.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.opensdk.component.msgflow.MessageFlowConverter;
import com.taobao.message.opensdk.component.msgflow.MessageFlowView;
import com.taobao.message.opensdk.component.msgflow.message.MessageContentConverter;
import com.taobao.message.opensdk.widget.shimmer.IShimmerLoadingView;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.message.uicommon.model.MessageVO;
import com.taobao.message.uicommon.model.MessageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class MessageFlowWidget extends FrameLayout implements MessageFlowView, IShimmerLoadingView {

    private static final String TAG = "MessageFlowWidget";
    /**
     * Static, so each initView call replaces the instance for the whole process.
     */
    public static MessageViewEventHandler sMessageViewEventHandler;
    private boolean initFlag = false;
    private h0 mPelriToEngineRouter;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog progressDialog;
    
    private BelriLinViewNew rainView;
    private WeakReference<MessageListFragment> mMessageListFragmentRef;

    private AtomicInteger curIndex = new AtomicInteger(-1);
    /**
     * Set when a history load starts, from a pull or a scroll to the top, and cleared in
     * completeLoadMore. While it is set, scroll-triggered loads are not started again.
     */
    private AtomicBoolean isLoadingMore = new AtomicBoolean();
    private MessageFlowConverter mMessageFlowConverter = new MessageFlowConverter();
    private MessageFlowAdapter mAdapter;
    /**
     * Stays false until finishShimmering first runs.
     */
    private boolean hasRealAdapterData = false;
    private SwipyRefreshLayout swipyRefreshLayout;
    private EventListener mEventListener;
    /**
     * Height of the first child, captured in showLoadMoreView and reused by notifyLoadHistory as
     * the scroll offset.
     */
    private int firstPositionTop = 0;
    private View mLoadMoreView;
    private ConversationDO conversationDO;

    private TRecyclerView mRecyclerView;
    private String mtargetAccountId = null;
    /**
     * Registered views keyed by their type string. The adapter holds the same views in its own
     * list.
     */
    private Map<String, MessageView> mMessageViews = new HashMap<String, MessageView>();

    public MessageFlowWidget(Context context) {
        super(context);

    }

    public MessageFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MessageFlowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }


    /**
     * Re-attaches the adapter on the first call only. Later calls do nothing because
     * hasRealAdapterData stays true.
     */
    @Override
    public void finishShimmering() {
        if (mAdapter != null && !hasRealAdapterData) {
            mRecyclerView.setAdapter(mAdapter);
            hasRealAdapterData = true;
        }
    }

    @Override
    public void shimmering() {

    }

    @Override
    public void stopShimmering() {

    }


    /**
     * Views of any other class are ignored, and rainView keeps its previous value.
     */
    @Override
    public void setBelriLinView(View view) {
        if (view instanceof BelriLinViewNew){
            this.rainView = (BelriLinViewNew) view;
        }

    }

    @Override
    public void showBelriLinView(final List<MessageDO> messageDOS, boolean needCheckTime) {
        if (messageDOS == null){
            return;
        }
        if(rainView == null){
            return;
        }
        if(! EmojiRainConfig.isEnabled()){
            return;
        }
        for (int i=0;i<messageDOS.size();i++) {
            MessageDO messageDO = messageDOS.get(i);
            if (messageDO.messageDataType == 1) {
                String txt = (String) messageDO.messageData.get("txt");
                if (conversationDO != null && conversationDO.sessionCode != null) {
                    if (messageDO.conversationCode != null && conversationDO.sessionCode.equals(messageDO.conversationCode)){
                        if (needCheckTime){
                            if (messageDO.messageStatus == 0) {
                                final List items = EmojiRainManager.getInstance().findRainItems(txt);
                                if (items == null || items.isEmpty()) {
                                    continue;
                                }
                                ((Activity)rainView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rainView.startRain(items);
                                    }
                                });
                                return;
                            }
                        }else{
                            if (!TextUtils.equals(messageDO.senderId,ConfigManager.getInstance().getLoginAdapter().getUserId(ConfigManager.getInstance().getLoginAdapter().getIdentifier()))){
                                final List items = EmojiRainManager.getInstance().findRainItems(txt);
                                if (items == null || items.isEmpty()) {
                                    continue;
                                }
                                ((Activity)rainView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        rainView.startRain(items);
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears any previous content and rebuilds the list, so repeated calls replace the recycler,
     * the adapter and the h0.
     */
    public void initView(MessageListFragment messageListFragment, String accountId) {
        this.mtargetAccountId = accountId;
        mMessageListFragmentRef = new WeakReference<>(messageListFragment);
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(R.layout.msg_opensdk_message_flow_widget, null);
        this.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.msgflow_recycler);
        swipyRefreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.msgflow_swipy);
        swipyRefreshLayout.setColorSchemeResources(R.color.action_dot_num_bg_color, R.color.A_orange);
        swipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        // A pull at the top sends "list_pull" to mEventListener, so setEventListener must have
        // been called before the user can pull.
        swipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                Event loadMoreMsgEvent = new Event("list_pull");
                mEventListener.onEvent(loadMoreMsgEvent);
                showLoadMoreView();

            }
        });
        mLayoutManager = new LinearLayoutManager(getContext());
        // With no item animator and no item view cache, off-screen rows go straight to the
        // recycled pool, whose per-type size is raised below.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(0);
        
        DinamicInitializer.init();
        DXEngineConfig config = new DXEngineConfig.Builder("IM_CARD_BIZTYPE")
                .k(2)
                .build();
        mPelriToEngineRouter = new h0(config);
        // Any non-null notification rebinds the whole list.
        mPelriToEngineRouter.n(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(b.o.d.y.r0.c_2 notification) {
                if (notification != null){
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        // Each of the three handlers is bound to the target account.
        mPelriToEngineRouter.m(18039670632192L,new StarEditEventHandler(mtargetAccountId));
        mPelriToEngineRouter.m(-8207678372925468714L,new StarEvalEventHandler(mtargetAccountId));
        mPelriToEngineRouter.m(8134993072980512773L,new BackEvalEventHandler(mtargetAccountId));
        // The adapter receives the same h0 and hands it to each StringMessageView.
        mAdapter = new MessageFlowAdapter(getContext(),mPelriToEngineRouter);
        mAdapter.setTypeListener(new MessageFlowAdapter.MessageTypeListener() {
            @Override
            public void onAddNewType(int type) {
                // Each newly allocated view type may keep up to 20 recycled holders instead of the
                // pool's default.
                if (mRecyclerView != null && mRecyclerView.getRecycledViewPool() != null){
                    mRecyclerView.getRecycledViewPool().setMaxRecycledViews(type,20);
                }
            }
        });
        sMessageViewEventHandler = new MessageViewEventHandler(messageListFragment,mAdapter);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(List<MessageVO> messageVOList) {
        // Passes the list reference to the adapter without notifying it. A refresh comes from
        // notifyDataSetChanged, notifyAllRangeChanged or notifyLoadHistory.
        mAdapter.setMessageVOList(messageVOList);
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(touchListener);
        } else {
            super.setOnTouchListener(touchListener);
        }
    }

    @Override
    public void setLoadMoreView(View view) {
        this.mLoadMoreView = view;
    }

    /**
     * Reverse layout together with stack-from-end puts position 0 at the bottom and fills the list
     * from the bottom edge.
     */
    public void setReverse(boolean isReverse) {
        mLayoutManager.setReverseLayout(isReverse);
        mLayoutManager.setStackFromEnd(isReverse);
    }

    @Override
    public void setEventListener(EventListener mEventListener) {
        this.mEventListener = mEventListener;
        // The scroll listener is installed only while initFlag is false. setOnScrollListener
        // replaces any listener set earlier.
        if (!initFlag) {
            mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                // Vertical delta from the last onScrolled call. It is -1 before any scroll, so
                // coming to rest at the top with no earlier scroll still passes the lastDy check.
                int lastDy = -1;
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // A history load starts only when the list rests at position 0, no load is
                        // running, the adapter has items, and lastDy is 0 or less.
                        if (getFirstVisiblePosition() == 0) {
                            if (!isLoadingMore.get() && mAdapter != null && mAdapter.getItemCount() > 0) {
                                if (lastDy <= 0){
                                    Event loadMoreMsgEvent = new Event("list_pull");
                                    mEventListener.onEvent(loadMoreMsgEvent);
                                    isLoadingMore.compareAndSet(false, true);
                                    showLoadMoreView();
                                }
                            }
                        }
                        // Coming to rest on the last adapter item reports "list_scroll_to_bottom"
                        // every time, separately from the history check above.
                        if (mAdapter != null && getLastVisiblePostion() == mAdapter.getItemCount() - 1){
                            Event loadRecentMsgEvent = new Event("list_scroll_to_bottom");
                            mEventListener.onEvent(loadRecentMsgEvent);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Every scroll step is forwarded, with dx in arg0 and dy in arg1.
                    Event event = new Event("list_scrolled");
                    event.object = null;
                    event.arg0 = dx;
                    event.arg1 = dy;
                    mEventListener.onEvent(event);
                    lastDy = dy;
                }

            });
        }
    }

    /**
     * Captures the first child's height before the load so notifyLoadHistory can use it as the
     * offset. The spinner is shown only when a load-more view was supplied.
     */
    public void showLoadMoreView() {
        View itemView = null;
        itemView = mRecyclerView.getChildAt(0);
        if(null != itemView) {
            firstPositionTop = itemView.getHeight();
        }
        isLoadingMore.compareAndSet(false, true);
        if (null != mLoadMoreView) {
            swipyRefreshLayout.setRefreshing(true);
        }
    }

    public RecyclerView getInnerRecyclerView() {
        return mRecyclerView;
    }


    @Override
    public void scrollToBottom(boolean needAnimate) {
        if (mAdapter == null) {
            return;
        }
        scrollToPositionWithOffset(mAdapter.getItemCount()  - 1, -2000, false);
    }

    @Override
    public void scrollToPositionWithOffset(int index, int offset) {
        mLayoutManager.scrollToPositionWithOffset(index, offset);
    }

    /**
     * Does nothing before initView. The final call always jumps to the position, with the offset
     * measured from the layout's start edge.
     */
    private void scrollToPositionWithOffset(final int position, final int offset, boolean isSmoothScroll) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.clearFocus();


        if (isSmoothScroll) {
            mRecyclerView.smoothScrollToPosition(position);
        }
        mLayoutManager.scrollToPositionWithOffset(position, offset);
    }


    /**
     * The header and footer counts are both 0, so these read the first and last attached children
     * and map them to adapter positions.
     */
    private int getFirstVisiblePosition() {
        View firstView = mRecyclerView.getChildAt(getHeaderViewsCount());
        return mRecyclerView.getChildAdapterPosition(firstView);
    }

    private int getLastVisiblePostion() {
        View lastView = mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1 - getFooterViewsCount());
        return mRecyclerView.getChildAdapterPosition(lastView);
    }

    private int getFooterViewsCount() {
        return 0;
    }

    private int getHeaderViewsCount() {
        return 0;
    }


    public void setLzdMallBg() {
        if (mRecyclerView != null) {
            mRecyclerView.setBackground(getResources().getDrawable(R.drawable.lazmall_bg));
        }
    }

    public void updateToLzdMallTheme() {

    }

    @Override
    public void registerMessageView(String type, MessageView messageView) {
        // The adapter prepends the view, so the most recently registered view is matched first.
        // Views that also implement MessageContentConverter are registered with the converter
        // under the same type.
        mMessageViews.put(type, messageView);
        mAdapter.addMessageView(messageView);

        if (messageView instanceof MessageContentConverter) {
            mMessageFlowConverter.register(type, (MessageContentConverter) messageView);
        }
    }

    public MessageView getMessageView(String type) {
        return mMessageViews.get(type);
    }

    /**
     * The adapter calls onDestory on the view before the map entry is dropped.
     */
    public void unregisterMessageView(String type) {
        mAdapter.removeMessageView(mMessageViews.get(type));
        mMessageViews.remove(type);
    }

    @Override
    public MessageFlowConverter getMessageConvertor() {
        return mMessageFlowConverter;
    }

    public List<MessageView> getMessageViewList() {
        // Returns a fresh list, so callers can change it without affecting the registry. The order
        // follows HashMap iteration, not registration order.
        ArrayList<MessageView> lst = new ArrayList<>(mMessageViews.values());
        return lst;
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void notifyAllRangeChanged() {
        // Covers positions 0 through list size minus one, so setData must have supplied a list.
        mAdapter.notifyItemRangeChanged(0, mAdapter.getMessageVOList().size());
    }

    @Override
    public void setMessaegListPosition(int lastVisiblePosition) {
        // Negative positions are ignored.
        if (lastVisiblePosition >= 0) {
            mRecyclerView.scrollToPosition(lastVisiblePosition);
        }
    }



    /**
     * Counts the items from the first visible one to the end. Example: 50 items with the first
     * visible at 45 gives 5.
     */
    @Override
    public int getUpScrollItemCount() {
        int firstVisiblePosition = getFirstVisiblePosition();
        return mAdapter.getItemCount()  - firstVisiblePosition;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        mRecyclerView.clearFocus();
    }

    @Override
    public void completeLoadMore() {

        List msgList = mAdapter.getMessageVOList();
        if (msgList != null && msgList.size() == 1) {
            MessageVO messageVO = (MessageVO) msgList.get(0);
            // When the list holds a single message with status 20, the loading state and spinner
            // stay on. The tag must be a MessageDO here.
            if (((MessageDO) messageVO.tag).messageStatus == 20) {
                showLoadMoreView();
                return;
            }
        }
        // Otherwise loading ends at once, and the spinner is hidden one second later.
        isLoadingMore.set(false);
        if (null != mLoadMoreView) {
            swipyRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    swipyRefreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }


    @Override
    public void notifyLoadHistory(int loadHistoryMessageSize, boolean isMessageReverse) {
        int firstPositionTop = this.firstPositionTop;
        mAdapter.notifyDataSetChanged();
        if (isMessageReverse) {
            scrollToPositionWithOffset(loadHistoryMessageSize, firstPositionTop, false);
        }
    }

    @Override
    public void setConversation(ConversationDO conversationDO) {
        // showBelriLinView compares each message's conversationCode against this conversation's
        // sessionCode.
        this.conversationDO = conversationDO;
    }

    @Override
    public void showLoadingDialog() {
        if(null != mRecyclerView) {
            // The config provider supplies the dialog and may return null. The dialog is kept so
            // dismissLoadingDialog can close it.
            progressDialog = ConfigManager.getInstance().getConfigParamProvider().getProgressDialog(mRecyclerView.getContext());
            if(null != progressDialog) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(null != progressDialog && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void smoothScrollToPosition(int i){
        mRecyclerView.smoothScrollToPosition(i);
    }

    public void destory() {
        //结束掉所有的view
        if (mAdapter != null) {
            // Calls onDestory on every adapter view. The converter registrations are then cleared,
            // while mMessageViews keeps its entries.
            mAdapter.destroyMessageViews();
        }

        mMessageFlowConverter.unregisterAll();
    }

    /**
     * 设置时间显示模式
     *
     * @param mode 刷新模式
     */
    public void setTimeMode(int mode) {
        // Ignored before initView. Mode 0 hides the time when messages are less than five minutes
        // apart, and any other mode shows every time.
        if (mAdapter != null) {
            mAdapter.setTimeMode(mode);
        }
    }
}
