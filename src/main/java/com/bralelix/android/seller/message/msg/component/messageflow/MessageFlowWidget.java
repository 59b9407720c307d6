/*
 * Hosts a chat message list inside a frame: setup inflates a layout holding a top-pull refresh
 * container and a RecyclerView, builds a card engine router with its event handlers, and attaches
 * a MessageFlowAdapter. Messages arrive through setData as an observable list, and its change
 * callbacks rebind the adapter when callback-driven refresh is enabled. Loading older messages is
 * tracked by loadingFlag: startRefresh raises it on a pull or when the list settles at its top,
 * and finishLoading lowers it. Pull, scroll and bottom-reached events go to the
 * MessageClickListener, so setEventListener must run before the user scrolls. Most methods
 * dereference recyclerView, adapter or layoutManager, so setup must come first.
 */
package com.bralelix.android.seller.message.msg.component.messageflow;

import app.chat.ChatRefreshConfig;
import app.chat.BelriLinConfig;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ObservableList;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.UserSession;
import app.message.card.MessageCardRenderer;
import app.pelrito.PelriToInitializer;
import app.pelrito.ImCopyEventHandler;
import app.pelrito.ImFocusTapEventHandler;
import app.pelrito.ImOrderConfirmTapEventHandler;
import app.pelrito.ImTapEventHandler;
import app.belrilin.BelriLinManager;
import app.message.delegate.MessageHandler;
import app.message.event.MessageClickListener;
import app.res.ColorRes2;
import app.res.DrawableResources;
import app.res.ResourceIds;
import app.res.ResourceIdsPrimary;

import com.bralelix.android.seller.message.im.uicommon.model.Event;
import com.bralelix.android.seller.message.im.uicommon.model.MessageVO;
import com.bralelix.android.seller.message.im.uicommon.model.MessageView;
import com.bralelix.android.seller.message.msg.component.belrilin.BelriLinViewNew;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayout;
import com.bralelix.android.seller.message.msg.view.refresh.SwipyRefreshLayoutDirection;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.PelriToEngineRouter;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.common.inter.service.model.pdo.MessageDO;
import com.taobao.message.kit.ConfigManager;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import message.flow.MessageConvertor;
import message.flow.MessageFlowView;

public class MessageFlowWidget extends FrameLayout implements MessageFlowView {

    /**
     * Created in setup and null before it; only some methods check for null.
     */
    public MessageFlowAdapter adapter;

    public TRecyclerView recyclerView;

    public LinearLayoutManager layoutManager;

    public PelriToEngineRouter engineRouter;

    public MessageClickListener eventListener;

    /**
     * Checked by setEventListener before it installs the scroll listener.
     */
    public boolean scrollListenerAttached = false;

    public AtomicInteger lastScrollPosition = new AtomicInteger(-1);

    /**
     * True while an older-page load is in progress. Set by startRefresh and the idle-at-top check,
     * cleared by finishLoading; while true, settling at the top does not start another load.
     */
    public AtomicBoolean loadingFlag = new AtomicBoolean();

    /**
     * Only whether this is non-null matters here: it decides whether the refresh spinner is shown
     * and hidden.
     */
    public View loadMoreView;

    public MessageConvertor messageConvertor = new MessageConvertor();

    public BelriLinViewNew belriLinView;

    public boolean hasPendingLoad = false;

    public SwipyRefreshLayout refreshLayout;

    /**
     * Height of the first laid-out child, captured when a refresh starts and later used as the
     * scroll offset in showNewMessageTip.
     */
    public int headerHeight = 0;

    public String fromCode = null;

    /**
     * Held weakly so this widget does not keep the fragment reachable.
     */
    public WeakReference<Fragment> fragmentRef;

    /**
     * Read once when the widget is constructed; when false, list change callbacks do nothing and
     * the list is only redrawn through the explicit notify methods.
     */
    public boolean autoLoadEnabled = ChatRefreshConfig.isRefreshByCallbackEnabled();

    public ProgressDialog loadingDialog;

    public ConversationDO conversation;

    /**
     * Every kind of list change, whatever its range, ends in a full notifyDataSetChanged rather
     * than a ranged notification.
     */
    public ObservableList.OnListChangedCallback<ObservableList<MessageVO>> listChangedCallback = new ObservableList.OnListChangedCallback<ObservableList<MessageVO>>() {
        @Override
        public void onChanged(ObservableList<MessageVO> messageVOObservableList) {
            notifyAdapterIfNeeded();
        }

        @Override
        public void onItemRangeChanged(ObservableList<MessageVO> messageVOObservableList, int i, int i1) {
            notifyAdapterIfNeeded();
        }

        @Override
        public void onItemRangeInserted(ObservableList<MessageVO> messageVOObservableList, int i, int i1) {
            notifyAdapterIfNeeded();

        }

        @Override
        public void onItemRangeMoved(ObservableList<MessageVO> messageVOObservableList, int i, int i1, int i2) {
            notifyAdapterIfNeeded();
        }

        @Override
        public void onItemRangeRemoved(ObservableList<MessageVO> messageVOObservableList, int i, int i1) {
            notifyAdapterIfNeeded();
        }

        // Skips when callback refresh is disabled or no adapter exists yet.
        public final void notifyAdapterIfNeeded() {
            if (autoLoadEnabled && adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    public MessageFlowWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageFlowWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Rebuilds the whole content; removeAllViews comes first so a second call replaces the earlier
     * layout instead of stacking another one on it.
     */
    public void setup(Fragment fragment, String fromCode) {
        this.fromCode = fromCode;
        this.fragmentRef = new WeakReference<>(fragment);
        removeAllViews();
        // Inflated without a parent and then added with MATCH_PARENT params, so the list fills
        // this frame regardless of the layout root's own params.
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdsPrimary.messageFlowLayout,
                null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView = (TRecyclerView) view.findViewById(ResourceIds.messageRecyclerView);
        refreshLayout = (SwipyRefreshLayout) view.findViewById(ResourceIds.refreshLayout);
        refreshLayout.setColorSchemeResources(ColorRes2.refreshColorPrimary, ColorRes2.refreshColorSecondary);
        refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Uses eventListener without a check, so a pull before setEventListener has been
                // called fails.
                Event event = new Event("list_pull");
                eventListener.onEvent2(event);

                startRefresh();
            }
        });
        layoutManager = new MessageFlowLinearLayoutManager(getContext());
        // With no item animator, full rebinds do not animate; an item view cache of 0 sends
        // off-screen rows straight to the recycled pool.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(0);

        // Runs before the engine config and router below are built.
        PelriToInitializer.init();
        DXEngineConfig engineConfig = new DXEngineConfig.Builder("IM_CARD_BIZTYPE")
                .withDowngradeType(2).build();
        engineRouter = new PelriToEngineRouter(engineConfig);
        // Any non-null notification from the engine rebinds every row.
        engineRouter.registerNotificationListener(new IDXNotificationListener() {
            @Override
            public void onNotificationListener(DXNotificationResult result) {
                if (result != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // The three tap handlers receive fromCode, which is assigned at the top of setup so it is
        // already set here; handler ids are passed as-is.
        engineRouter.registerEventHandler(18039670632192L, new ImTapEventHandler(this.fromCode));
        engineRouter.registerEventHandler(-8207678372925468714L, new ImOrderConfirmTapEventHandler(this.fromCode));
        engineRouter.registerEventHandler(8134993072980512773L, new ImFocusTapEventHandler(this.fromCode));
        engineRouter.registerEventHandler(9421684557716535L, new ImCopyEventHandler());

        adapter = new MessageFlowAdapter(getContext(), engineRouter);
        // Each newly allocated view type gets a pool of 20 views; because the item view cache is
        // 0, this pool is the only place rows are reused from.
        adapter.setTypeAllocationListener(new MessageFlowAdapter.TypeAllocationListener() {
            @Override
            public void onTypeAllocated(int typeId) {
                if (recyclerView != null && recyclerView.getRecycledViewPool() != null) {
                    recyclerView.getRecycledViewPool().setMaxRecycledViews(typeId, 20);
                }
            }
        });
        // Stored in a static field, so each setup call replaces the handler shared by every
        // instance.
        messageHandler = new MessageHandler(fragment, adapter);
        recyclerView.setAdapter(adapter);
    }

    public static MessageHandler messageHandler;

    /**
     * Both counts are 0, so the visible-position helpers read the first and last laid-out children
     * directly.
     */
    private int getHeaderViewsCount() {
        return 0;
    }

    private int getFooterViewsCount() {
        return 0;
    }

    @Override
    public MessageConvertor getMessageConvertor() {
        return messageConvertor;
    }


    /**
     * Releases the adapter's views and the convertor's renderers; calling it before setup only
     * clears the renderers.
     */
    public void destroy() {
        if (adapter != null) {
            adapter.destroyViews();
        }
        messageConvertor.clearRenderers();
    }

    public void setLzdMallBg() {
        if (recyclerView != null) {
            recyclerView.setBackground(getResources().getDrawable(DrawableResources.lazmall_bg));
        }
    }

    /**
     * The map keeps one view per type, so registering a type again replaces its entry; only views
     * that are MessageCardRenderers are also registered with the convertor. Needs setup first
     * because adapter is used.
     */
    public void registerMessageView(String messageType, MessageView messageView) {
        messageViews.put(messageType, messageView);
        adapter.addView(messageView);
        if (messageView instanceof MessageCardRenderer) {
            MessageCardRenderer messageCardRenderer = (MessageCardRenderer) messageView;
            messageConvertor.registerRenderer(messageType, messageCardRenderer);
        }
    }

    public MessageView getMessageView(String messageType) {
        return messageViews.get(messageType);
    }

    /**
     * Returns a copy, so changes to the returned list do not touch the map.
     */
    public List<MessageView> getMessageViewList() {
        return new ArrayList<MessageView>(messageViews.values());
    }

    public Map<String, MessageView> messageViews = new HashMap<>();


    /**
     * If the list holds exactly one message whose tag status is 20, a new refresh starts instead
     * and the flag stays raised. The tag is cast to MessageDO without a check. Otherwise the flag
     * clears and, when loadMoreView is set, the spinner is hidden after 1000 ms.
     */
    @Override
    public void finishLoading() {
        List<MessageVO> data = adapter.getMessages();
        if (data != null && data.size() == 1) {
            MessageDO firstData = (MessageDO) data.get(0).tag;
            if (firstData.messageStatus == 20) {
                startRefresh();
                return;
            }
        }
        loadingFlag.set(false);
        if (loadMoreView != null) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            }, 1000);
        }
    }

    /**
     * Ignores its argument and jumps without animation to the last adapter position, using a fixed
     * negative offset.
     */
    @Override
    public void setRefreshing2(boolean refreshing2) {
        final MessageFlowAdapter adapter = this.adapter;
        if (adapter == null) {
            return;
        }
        scrollToMessage(adapter.getItemCount() - 1, -2000, false);
    }

    /**
     * Marks every message row as changed without a structural change, so rows rebind in place.
     */
    @Override
    public void notifyAllRangeChanged() {
        adapter.notifyItemRangeChanged(0, adapter.getMessages().size());
    }

    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * When smoothScroll is true a smooth scroll is started, but scrollToPositionWithOffset is
     * still called afterwards, so the requested offset is set in both cases.
     */
    public final void scrollToMessage(final int position, final int offset,
                                      boolean smoothScroll) {

        final View view = recyclerView;
        if (view == null) {
            return;
        }
        view.clearFocus();
        if (smoothScroll) {
            recyclerView.smoothScrollToPosition(position);
        }
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    /**
     * Scrolls to index newMessageCount with headerHeight as offset. Example: after 15 older
     * messages are put in front, the row that was first is now at index 15, and it is placed
     * headerHeight pixels from the top.
     */
    @Override
    public void showNewMessageTip(int newMessageCount, boolean needShow) {
        int offset = headerHeight;
        adapter.notifyDataSetChanged();

        if (needShow) {
            scrollToMessage(newMessageCount, offset, false);
        }
    }



    /**
     * Captures the first child's height before any new rows arrive. compareAndSet leaves the flag
     * raised if a load is already running.
     */
    public void startRefresh() {
        View firstView = recyclerView.getChildAt(0);
        if (firstView != null) {
            headerHeight = firstView.getHeight();
        }
        loadingFlag.compareAndSet(false, true);
        if (loadMoreView != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Takes the child just past the header count, which is 0 here, and maps it to its adapter
     * position.
     */
    private int getFirstVisiblePosition() {
        View wrapperView = recyclerView.getChildAt(getHeaderViewsCount());
        return recyclerView.getChildAdapterPosition(wrapperView);
    }

    private int getLastVisiblePostion() {
        View lastChild = recyclerView.getChildAt(
                recyclerView.getChildCount() - 1 - getFooterViewsCount());
        return recyclerView.getChildAdapterPosition(lastChild);
    }

    /**
     * Counts rows from the first visible one to the end. Example: 50 items with row 30 first
     * visible gives 20.
     */
    @Override
    public int getUpScrollItemCount() {
        int firstPosition = getFirstVisiblePosition();
        return adapter.getItemCount() - firstPosition;
    }

    /**
     * The adapter gets the list itself, and the callback is attached so later list changes reach
     * notifyAdapterIfNeeded.
     */
    @Override
    public void setData(ObservableList<MessageVO> data) {
        adapter.setMessages(data);
        if (data != null) {
            data.addOnListChangedCallback(listChangedCallback);
        }
    }

    /**
     * Views of any other type are ignored and the previous value is kept.
     */
    public void setBelriLinView(View belriLinView) {
        if (belriLinView instanceof BelriLinViewNew) {
            this.belriLinView = (BelriLinViewNew) belriLinView;
        }
    }

    /**
     * Does nothing unless the list and the animation view are both set and BelriLinConfig is
     * enabled. Only type-1 messages from the current conversation are checked. The first message
     * with matching bitmaps starts the animation and the method returns, so one call starts at
     * most one animation.
     */
    @Override
    public void addMessages(final List<MessageDO> list, boolean fromSend) {
        if (list != null && belriLinView != null) {
            if (!BelriLinConfig.isEnabled()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                final MessageDO messageDO = list.get(i);
                if (messageDO.messageDataType == 1) {
                    // String.valueOf turns a missing "txt" entry into the text "null" instead of
                    // failing.
                    String content = String.valueOf(messageDO.messageData.get("txt"));
                    if (conversation == null || conversation.sessionCode == null || messageDO.conversationCode == null || !conversation.sessionCode.equals(messageDO.conversationCode)) {
                        continue;
                    }
                    if (fromSend) {
                        // 本地发送的消息
                        if (messageDO.messageStatus != 0) {
                            continue;
                        }
                        // The animation is posted through the hosting Activity's runOnUiThread, so
                        // the view's context must be an Activity.
                        final List bitmaps = BelriLinManager.getInstance().getMatchingBitmaps(content);
                        if (bitmaps != null && !bitmaps.isEmpty()) {
                            ((Activity) belriLinView.getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    belriLinView.startRain(bitmaps);
                                }
                            });
                            return;
                        }
                    } else {
                        // 其他人发送的消息
                        // 检查消息是否为其他人发送
                        if (!TextUtils.equals(messageDO.senderId, UserSession.getUserId())) {
                            List bitmaps = BelriLinManager.getInstance().getMatchingBitmaps(content);
                            if (bitmaps != null && !bitmaps.isEmpty()) {
                                final List bitmaps2 = bitmaps;
                                ((Activity) belriLinView.getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        belriLinView.startRain(bitmaps2);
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
     * Goes to the inner list once setup has created it; before that the listener is set on this
     * frame.
     */
    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        if (recyclerView != null) {
            recyclerView.setOnTouchListener(touchListener);
        } else {
            super.setOnTouchListener(touchListener);
        }
    }

    /**
     * The dialog comes from the config provider and may be null, in which case nothing is shown.
     */
    @Override
    public void showSearchLoading() {
        if (recyclerView != null) {
            loadingDialog = ConfigManager.getInstance().getConfigParamProvider().getProgressDialog(recyclerView.getContext());
            if (loadingDialog != null) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideSearchLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public RecyclerView getInnerRecyclerView() {
        return recyclerView;
    }

    /**
     * Both flags are always set to the same value.
     */
    public void setReverse(boolean reverse) {
        layoutManager.setReverseLayout(reverse);
        layoutManager.setStackFromEnd(reverse);
    }

    /**
     * The listener is replaced on every call; setOnScrollListener keeps only one scroll listener,
     * so an earlier one is dropped.
     */
    @Override
    public void setEventListener(MessageClickListener listener) {
        eventListener = listener;
        if (!scrollListenerAttached) {
            // Single-element array so the anonymous listener can update the last vertical delta;
            // it starts at -1, so settling before any scroll counts as upward movement.
            final int[] lastScrollDirection = new int[]{-1};
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (getFirstVisiblePosition() == 0
                                && !loadingFlag.get()
                                && adapter != null
                                && adapter.getItemCount() > 0) {
                            // Loads only when the last movement was upward or none. Example: a
                            // fling with last dy -12 that settles on row 0 while not loading sends
                            // list_pull, raises the flag and calls startRefresh.
                            if (lastScrollDirection[0] <= 0) {
                                Event event = new Event("list_pull");
                                eventListener.onEvent2(event);

                                loadingFlag.compareAndSet(false, true);
                                startRefresh();
                            }
                        }

                        // Fires each time the list settles with the final row visible, not just
                        // the first time.
                        if (adapter != null && getLastVisiblePostion() == adapter.getItemCount() - 1) {
                            Event event = new Event("list_scroll_to_bottom");
                            eventListener.onEvent2(event);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Sent on every scroll step with dx and dy; the delta is recorded after the
                    // event so the idle check sees the final movement.
                    Event event = new Event("list_scrolled");
                    event.object = null;
                    event.arg0 = dx;
                    event.arg1 = dy;
                    eventListener.onEvent2(event);

                    lastScrollDirection[0] = dy;
                }
            });
        }
    }

    /**
     * Negative positions are ignored.
     */
    @Override
    public void setMessaegListPosition(int position) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void setLoadMoreView(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        recyclerView.clearFocus();
    }

    public void setConversation(ConversationDO conversationDO) {
        conversation = conversationDO;
    }

    /**
     * Ignored before setup creates the adapter.
     */
    public void setTimeMode(int inquiryMessageTimeViewMode) {
        if (adapter != null) {
            adapter.setTimeDisplayMode(inquiryMessageTimeViewMode);
        }
    }
}
